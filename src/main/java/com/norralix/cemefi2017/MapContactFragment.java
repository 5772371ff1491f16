package com.norralix.cemefi2017;

import android.support.v4.app.Fragment;

public class MapContactFragment extends Fragment {
}
