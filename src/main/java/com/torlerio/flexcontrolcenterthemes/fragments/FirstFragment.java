/*
 * Fragment that inflates the fragment_first layout and adds no logic of its own.
 */
package com.torlerio.flexcontrolcenterthemes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlerio.flexcontrolcenterthemes.R;

public final class FirstFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false leaves attaching the view to the container to the fragment manager.
    return inflater.inflate(R.layout.fragment_first, container, false);
  }

}
