package com.nordato.activity;

import android.app.Fragment;

/**
 * The page the dashboard's goal icon opens: an empty page.
 */
public class UnusedFragment extends Fragment {
}
