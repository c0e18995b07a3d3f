/*
 * Orders Map.Entry objects by the natural ordering of their values; a non-entry argument or a
 * non-Comparable value throws ClassCastException.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator {
    @Override
    @SuppressWarnings("unchecked")
    public int compare(final Object e1, final Object e2) {
      return ((Comparable) ((Map.Entry) e1).getValue())
          .compareTo(((Map.Entry) e2).getValue());
    }
  }
