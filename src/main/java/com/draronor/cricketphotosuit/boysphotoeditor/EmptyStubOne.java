/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

class EmptyStubOne {
}
