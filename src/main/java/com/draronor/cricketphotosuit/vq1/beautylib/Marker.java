/*
 * Declares an empty package-private class with no members.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

class Marker {

}
