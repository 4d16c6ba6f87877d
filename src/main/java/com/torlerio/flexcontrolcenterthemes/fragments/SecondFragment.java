/*
 * Inflates the fragment_second layout and fills its img_1 view with the full_img_2 drawable.
 * ThirdFragment uses the same layout with a different picture.
 */
package com.torlerio.flexcontrolcenterthemes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torlerio.flexcontrolcenterthemes.R;

public final class SecondFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_second, container, false);
    ((ImageView)view.findViewById(R.id.img_1)).setImageResource(R.drawable.full_img_2);
    return view;
  }

}
