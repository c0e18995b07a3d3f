/* Stand-in for the Audience Network SDK's Ad: the type every ad object shares, handed back in
 * listener callbacks. */
package com.facebook.ads;

public interface Ad {
}
