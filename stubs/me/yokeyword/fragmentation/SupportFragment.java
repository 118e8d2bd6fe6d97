package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stands in for Fragmentation's SupportFragment: keeps its host in _mActivity and lets the host
 * ask it to handle Back (false: not handled).
 */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    public boolean onBackPressedSupport() {
        return false;
    }
}
