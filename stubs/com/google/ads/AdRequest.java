// Stand-in for the ad SDK's AdRequest (not the real SDK): a plain request with nothing in it.
package com.google.ads;

public class AdRequest {
}
