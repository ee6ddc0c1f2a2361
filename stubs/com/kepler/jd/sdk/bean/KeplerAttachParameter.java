// Stand-in for the JD Kepler SDK's extra page parameters (com.kepler.jd.sdk.bean.KeplerAttachParameter); not the real SDK.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
