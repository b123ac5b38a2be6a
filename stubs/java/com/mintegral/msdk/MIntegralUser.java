// Stand-in for Mintegral's user profile, which an app reports to the SDK.
package com.mintegral.msdk;

public class MIntegralUser {
}
