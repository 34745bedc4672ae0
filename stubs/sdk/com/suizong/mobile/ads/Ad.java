/*
 * Stand-in for the Suizong ad SDK's ad.
 */
package com.suizong.mobile.ads;

public interface Ad {
}
