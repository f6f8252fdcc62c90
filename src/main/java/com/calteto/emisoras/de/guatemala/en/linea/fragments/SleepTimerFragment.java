/*
 * A fragment that only inflates the sleep timer layout through its view binding and returns the
 * root view, with no further behavior.
 */
package com.calteto.emisoras.de.guatemala.en.linea.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SleepTimerBinding;

public final class SleepTimerFragment extends Fragment {
    private SleepTimerBinding binding;

    /**
     * Fails if called while binding is still null, that is, before onCreateView has stored it.
     */
    private final SleepTimerBinding getBinding() {
        SleepTimerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Passing false leaves the root detached, because the fragment manager attaches it to the
        // container itself.
        this.binding = SleepTimerBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();
    }
}
