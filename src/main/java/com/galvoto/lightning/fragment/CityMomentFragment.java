package com.galvoto.lightning.fragment;

/**
 * Second page of the city partner screen: the city's recommended posts, handed over by the
 * screen through setMessages and paged on here like CityMessageFragment.
 */
public class CityMomentFragment extends CityMessageFragment {

    @Override
    protected int recommend() {
        return 1;
    }
}
