// Stand-in for the JD Kepler SDK's parameter overflow error (com.kepler.jd.sdk.exception.KeplerBufferOverflowException); not the real SDK.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
