/*
 * Inflates the same fragment_second layout as SecondFragment but puts full_img_3 into its img_1
 * view.
 */
package com.torlerio.flexcontrolcenterthemes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torlerio.flexcontrolcenterthemes.R;

public final class ThirdFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Reuses fragment_second, so this depends on the same img_1 id being present there.
    View view = inflater.inflate(R.layout.fragment_second, container, false);
    ((ImageView)view.findViewById(R.id.img_1)).setImageResource(R.drawable.full_img_3);
    return view;
  }

}
