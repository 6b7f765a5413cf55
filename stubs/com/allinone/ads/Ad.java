// Stand-in for the "allinone" ad-mediation SDK's com.allinone.ads.Ad: the ad an AdListener hears
// about.
package com.allinone.ads;

public interface Ad {
}
