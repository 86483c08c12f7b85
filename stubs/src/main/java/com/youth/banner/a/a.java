// Stand-in for the youth banner library (com.youth.banner), which no registry serves. A click on a banner page, under the shrunk name the code uses (positions count from 1).
package com.youth.banner.a;

public interface a {
    void OnBannerClick(int position);
}
