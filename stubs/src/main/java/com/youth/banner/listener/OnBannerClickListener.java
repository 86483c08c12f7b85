// Stand-in for the youth banner library (com.youth.banner), which no registry serves. A click on a banner page (positions count from 1).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
