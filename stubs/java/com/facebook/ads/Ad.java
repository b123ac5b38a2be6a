// Stand-in for Audience Network's ad type that every listener callback names.
package com.facebook.ads;

public interface Ad {
}
