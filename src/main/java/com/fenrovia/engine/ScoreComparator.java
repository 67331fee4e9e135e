package com.fenrovia.engine;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * kind 0 sorts SmoothedReading by smoothed value, highest first. kind 1 sorts MapFeature2 by distance
 * plus 15 times penalty, lowest first. Any other kind sorts ScanResult by level, strongest first.
 */
final class ScoreComparator implements Comparator
{
  public final int kind;
  final Object owner;

  public ScoreComparator(int kindOfClass, Object outerClass)
  {
    this.kind = kindOfClass;
    this.owner = outerClass;
  }

  @Override
  public final int compare(Object arg0, Object arg1)
  {
    switch (kind)
    {
    default:
      return ((ScanResult)arg1).level - ((ScanResult)arg0).level;
    case 0:
      if (((SmoothedReading)arg0).getSmoothedValue() == ((SmoothedReading)arg1).getSmoothedValue())
        return 0;

      if (((SmoothedReading)arg0).getSmoothedValue() > ((SmoothedReading)arg1).getSmoothedValue())
        return -1;

      return 1;
    case 1:
    {
      // An unknown distance (-1) sorts after every known one
      if ((((MapFeature2)arg0).distance == -1D) || (((MapFeature2)arg1).distance == -1D))
      {
        if ((((MapFeature2)arg0).distance == -1D) && (((MapFeature2)arg1).distance == -1D))
          return 0;

        if (((MapFeature2)arg0).distance == -1D)
          return 1;

        return -1;
      }

      // For example, distance 10 with penalty 2 scores 40 and sorts after distance 35 with penalty
      // 0.
      double score0 = ((MapFeature2)arg0).distance + ((MapFeature2)arg0).rank * 15;
      double score1 = ((MapFeature2)arg1).distance + ((MapFeature2)arg1).rank * 15;
      if (score0 == score1)
        return 0;

      if (score0 > score1)
        return 1;

      return -1;
    }
    }
  }
}
