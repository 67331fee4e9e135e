/*
 * Decides which floor of a building a Wi-Fi scan belongs to, and finds least-cost routes over a
 * graph of projected points. locate first checks that some scanned access point is in the
 * building's connector list. It then counts matches per floor, scores floors against each other on
 * strong signals, and smooths the answer over time through the shared lastResult weight and
 * lastLocateTime. computeShortestPaths resets each listed point's index, visited, selected and
 * linked fields, then relaxes edges Dijkstra-style, pricing floor changes by Config.transportMode.
 * countElevators walks the linked chain that this search leaves behind, and all state is static,
 * so one call feeds the next.
 */
package com.fenrovia.engine;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class IndoorLocator
{
  /**
   * Time of the previous locate call in milliseconds; it is zero before the first call, so the
   * first elapsed value equals the current clock reading.
   */
  private static long lastLocateTime = 0L;
  /**
   * When false, same-floor edges get a real distance only between points whose regions are absent
   * or labelled "cross"; when true, only a "not_cross" label prices an edge out.
   */
  static boolean crossMode = false;
  /**
   * Readable diagnostic text rebuilt on every locate call: per-floor match counts and scores, plus
   * the floor currently held.
   */
  static String statusText;

  /**
   * Floor chosen by an earlier locate call; its weight decays with elapsed time and must fall to
   * 0.2 or below before another floor can replace it.
   */
  private static MatchResult lastResult;


  /**
   * Counts elevator-to-elevator hops walking back along linked predecessors, passing through stair
   * points without counting them and ending with 0 at any other code, including an elevator whose
   * predecessor has a different code. Example: elevator→elevator→elevator→lobby gives 2, because
   * the last elevator sees a lobby predecessor and returns 0. Returns 0 when the point, its
   * predecessor or either region is null.
   */
  static synchronized int countElevators(ProjectedPoint paramProjectedPoint)
  {
      int i = 0;
      if (paramProjectedPoint != null && paramProjectedPoint.linked != null && paramProjectedPoint.region != null) {
          MapFeature2 localRegion = paramProjectedPoint.linked.region;
          if (localRegion != null) {
              String s1 = paramProjectedPoint.region.code;
              String s2 = localRegion.code;
              if (s1 != null && s2 != null && s1.equals(s2) && "elevator".equals(s1)) {
                  i = countElevators(paramProjectedPoint.linked) + 1;
              } else if (!"stair".equals(s1) && !"stairs".equals(s1)) {
                  return 0;
              } else {
                  i = countElevators(paramProjectedPoint.linked);
              }
          } else {
              return i;
          }
      }
      return i;
  }

    /**
     * Returns a MatchResult holding the chosen FloorEntry, or a null floor with false when the
     * scan can't be placed in this building. Each binarySearch here needs connectors and every
     * floor's wifiAps sorted in BssidKey order; a key is the scan's BSSID parsed to a long plus
     * its SSID.
     */
    static MatchResult locate(FloorMap localFloorMap, List paramList)
    {
        // Elapsed time since the previous call; it drives both the decay and the recovery of
        // lastResult.weight further down.
        long lTimebeforeSwithces = System.currentTimeMillis() - lastLocateTime;
        lastLocateTime = System.currentTimeMillis();
        statusText = "NOT IN THIS BUILDING";
        int l = 0;
        // Building gate: the loop stops at the first scanned AP that is in the connector list with
        // a stored score above -95 and a received level above -95.
        for (ScanResult localScanResult : (List<ScanResult>) paramList)
        {
            ArrayList localArrayList = localFloorMap.connectors;
            long localLong = BssidKey.parseMac(localScanResult.BSSID);
            String str = localScanResult.SSID;
            int k = Collections.binarySearch(localArrayList, new BssidKey(localLong, str));
            if (k < 0)
                continue;
            if ((((BssidKey) localFloorMap.connectors.get(k)).score > -95) && (localScanResult.level > -95))
                l++;
            if (l >= 1)
                break;
        }
        boolean bool = false;
        if (l >= 1)
            bool = true;
        // No qualifying connector: report "not in this building" and leave lastResult as it was.
        if (!bool) {
          Boolean.toString(bool);
          return new MatchResult(null, false);
        }

        //---cycle each floor
        ArrayList<RankedItem> localArrayList= new ArrayList();
        int m=0;

        // Each floor gets a RankedItem holding its list position and the number of scan entries at
        // -95 or stronger whose key is on that floor with a stored score above -95.
        for (FloorEntry localFloorMapData : (ArrayList<FloorEntry>) localFloorMap.floors)
        {
            int i = 0;
          Iterator localIterator = paramList.iterator();

            //---cycle for each scan result
            while (localIterator.hasNext())
            {
                ScanResult localScanResult = (ScanResult)localIterator.next();
                if (localScanResult.level >= -95)
                {
                    ArrayList localArrayList1 = localFloorMapData.wifiAps;
                    long localLong = BssidKey.parseMac(localScanResult.BSSID);
                    String str = localScanResult.SSID;
                    int j = Collections.binarySearch(localArrayList1, new BssidKey(localLong, str));
                    if ((j < 0) || (((BssidKey)localFloorMapData.wifiAps.get(j)).score <= -95))
                        continue;
                    i++;
                }
            }

          RankedItem localRankedItem = new RankedItem(m, localFloorMapData);
              localRankedItem.count = i;
              localArrayList.add(localRankedItem);
              ++m;

        }//-- End of cycle for each floor

      int i2=0;
      if (localArrayList.size() == 0)
        return new MatchResult(null, false);
      // Pairwise tournament: localRankedItem holds the current leader, starting with floor 0, and
      // meets each following floor once, so n floors take n-1 comparisons.
      RankedItem localRankedItem = (RankedItem)localArrayList.get(0);
        for (RankedItem ri : localArrayList)
        {
            //---if its last floor, skip
            if (i2 == localArrayList.size() - 1)
                break;
            i2++;
          RankedItem localRankedItem2 = (RankedItem)localArrayList.get(i2);
          int i1 = 0;
            int i = 0;
          Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext())
            {
              ScanResult localScanResult = (ScanResult)localIterator.next();
              // Only signals at -70 or stronger take part in the comparison.
              if (localScanResult.level < -70) continue;
              long localLong = BssidKey.parseMac(localScanResult.BSSID);
              String str = localScanResult.SSID;
              BssidKey localBssidKey = new BssidKey(localLong, str);
              int i3 = Collections.binarySearch(localRankedItem.owner.wifiAps, localBssidKey);
              int i4 = Collections.binarySearch(localRankedItem2.owner.wifiAps, localBssidKey);
              // Thresholds run -20, -30, -40, -50, -60, -70. At each threshold the scan level
              // reaches, a floor counts as having the AP only if its stored score also reaches it,
              // and a point goes to whichever floor alone has it. Example: level -35 with the AP
              // stored at -45 on the leader and absent on the challenger; -40 gives no point
              // because -45 is below it, while -50, -60 and -70 give the leader 3 points.
              for (int i5 = 50; i5 >= 0; i5 -= 10)
              {
                  if (localScanResult.level >= i5 - 70)
                  {
                    int found1 = i3;
                    if ((i3 >= 0) && (((BssidKey)localRankedItem.owner.wifiAps.get(i3)).score < i5 - 70))
                    {
                          found1 = -1;
                    }

                    int found2 = i4;
                    if ((i4 >= 0) && (((BssidKey)localRankedItem2.owner.wifiAps.get(i4)).score < i5 - 70))
          {
                          found2 = -1;
                      }
                        if ((found1 >= 0) && (found2 >= 0) || ((found1 < 0) && (found2 < 0)))
          {
                      continue;
                    }
                        // Exactly one index is -1 here, so the larger one marks the floor that has
                        // the AP; i1 is the leader's tally and i the challenger's.
                        if (found1 > found2)
                            i1++;
                        else
                            i++;
                    }
                }
            }

        // A score is wins divided by the floor's match count, and a floor with no matches scores
        // 0. The leader's score is overwritten by each later comparison, so it reflects only its
        // last match-up.
        int count1 = localRankedItem.count;
        int count2 = localRankedItem2.count;
        if (count1 == 0)
        {
                count1 = 1;
                i1 = 0;
        }
        if (count2 == 0)
        {
                count2 = 1;
                i = 0;
        }

            localRankedItem.score = (double) i1 / count1;
            localRankedItem2.score = (double) i / count2;

      // A tie keeps the current leader; the challenger takes over only with strictly more points.
      if (i1 >= i)
      continue;
      localRankedItem = localRankedItem2;
        }

      // Diagnostics list each floor's label, match count and score rounded to two decimals.
      statusText = "LEVEL2 MATCHED\r\n";
        for (int i6=0;i6<localArrayList.size();i6++)
        {
          String str = formatFloor(((RankedItem)localArrayList.get(i6)).owner.level);
          statusText += str + " mc:" + Integer.toString(((RankedItem)localArrayList.get(i6)).count) + " score:" +  Double.toString(Math.round(((RankedItem)localArrayList.get(i6)).score * 100.0D) / 100.0D) + "\r\n";
        }

        // From here on the ranking comes from ScoreComparator2, not from the tournament leader:
        // position 0 is taken as the best floor and position 1 as the runner-up.
        Collections.sort(localArrayList, new ScoreComparator2());
        int i7;
        if (lastResult != null)
        {
          statusText += "Choose:" + formatFloor(lastResult.owner.level) + "\r\n";
          statusText += "possiblity:" + Float.toString(Math.round(100.0F * lastResult.weight) / 100.0F);
        }
        float f2;
            // f2 is the elapsed milliseconds and f3 a 7000 ms scale, so 7000 ms of elapsed time
            // moves the weight by 1.0.
            f2 = lTimebeforeSwithces;
        //---new floor decision
        float f3 = 7000.0F;
        if (localArrayList.size() == 0) {
          return new MatchResult(null, false);
        }
        //---if only have one result
        if (localArrayList.size() == 1) {
            // A lone floor is rejected when it matched at most one AP even though it lists APs;
            // otherwise it is loaded if needed and chosen at full weight.
            if ((((RankedItem)localArrayList.get(0)).count <= 1) && (((RankedItem)localArrayList.get(0)).owner.wifiAps.size() >= 1))
          return new MatchResult(null, false);
            if (!((RankedItem)localArrayList.get(0)).owner.isLoaded())
            {
                try
                {
                    ((RankedItem)localArrayList.get(0)).owner.startLoad();
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                }
            }
            i7 = ((RankedItem)localArrayList.get(0)).index;
            FloorEntry localFloorMapData = ((RankedItem)localArrayList.get(0)).owner;
            lastResult = new MatchResult(localFloorMapData, true);
            lastResult.weight = 1.0F;
            return lastResult;
        }


        // With two or more floors, the runner-up starts loading if it isn't loaded yet; a load
        // failure is only printed.
        if (!((RankedItem)localArrayList.get(1)).owner.isLoaded())
        {
          try
          {
            ((RankedItem)localArrayList.get(1)).owner.startLoad();

          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }

        // First placement takes the top floor, at weight 0.3 instead of 1.0 when its score leads
        // the runner-up's by less than 0.3.
        if (lastResult == null)
        {
          i7 = ((RankedItem)localArrayList.get(0)).index;
          FloorEntry localFloorMapData = ((RankedItem)localArrayList.get(0)).owner;
            int tempRank = ((RankedItem)localArrayList.get(0)).count;
          lastResult = new MatchResult(localFloorMapData, true);
            lastResult.weight = 1.0F;
            if (((RankedItem)localArrayList.get(0)).score - ((RankedItem)localArrayList.get(1)).score < 0.3D)
                lastResult.weight = 0.3F;
          return lastResult;
        }



        //---else, forcing about 7s to comparison
        lastResult.weight -= f2 / f3;
        // The held weight has just dropped by elapsed/7000, so 2000 ms removes about 0.286. d1
        // becomes the current score of the held floor, or stays 0 if that floor is not in the
        // list.
        double d1 = 0.0;


        for (RankedItem localRankedItem3 : localArrayList)
        {
            if (localRankedItem3.owner != lastResult.owner) continue;
            d1 = localRankedItem3.score;
        }
        int i15;
        // An unclear ranking gives the decay back, so the held floor is kept at its old weight.
        // This happens when the top two scores are within 0.06 or the runner-up has more than 3
        // extra matches.
        if ((Math.abs(((RankedItem)localArrayList.get(0)).score - ((RankedItem)localArrayList.get(1)).score) < 0.06D) || (((RankedItem)localArrayList.get(1)).count - ((RankedItem)localArrayList.get(0)).count > 3))
        {
            lastResult.weight += (f2 / f3);

        }
        else
        {
            // When the held floor is still on top, or scores at least as high as the top, it
            // regains twice the decay: a net rise of elapsed/7000, capped at 1.0.
            if ((((RankedItem)localArrayList.get(0)).owner == lastResult.owner) || (d1 >= ((RankedItem)localArrayList.get(0)).score))
            lastResult.weight += (f2 * 2.0F / f3);

            if (lastResult.weight > 1.0F)
            lastResult.weight = 1.0F;
            // The held floor stays while its weight is above 0.2. Starting from full weight, a
            // clearly better rival needs about 5600 ms of accumulated elapsed time (0.8 × 7000)
            // before it replaces the held floor at weight 1.0.
            if (lastResult.weight > 0.2D)
            return lastResult;
            Collections.sort(localArrayList, new ScoreComparator2());
            i15 = ((RankedItem)localArrayList.get(0)).index;

            FloorEntry localFloorMapData = ((RankedItem)localArrayList.get(0)).owner;
            int i16 = ((RankedItem)localArrayList.get(0)).count;

            lastResult = new MatchResult(localFloorMapData, true);
            lastResult.weight = 1.0F;
          return lastResult;
        }

      return lastResult;
    }

  /**
   * Labels a floor number: -12 gives "B12", -3 gives "B03", 0 gives "Lobby", 7 gives "F07" and 15
   * gives "F15".
   */
  private static String formatFloor(int paramInt)
  {
      String str = null;

      if (paramInt <= -10)
        str = "B" + Integer.toString(-paramInt);
      else if ((paramInt <= -10) || (paramInt >= 0))
      {

        if (paramInt == 0)
          str ="Lobby";
        else
        {
            if ((paramInt < 10) && (paramInt > 0))
            str = "F0" + Integer.toString(paramInt);
            else if (paramInt < 10)
              return str;
            else
            str = "F" + Integer.toString(paramInt);
        }
      }

      else  str = "B0" + Integer.toString(-paramInt);

      return str;
    }

    /**
     * Runs a Dijkstra-style search from source over each point's children. A point's best known
     * cost goes in index, with -1 meaning unreached, and its predecessor in linked, so a route is
     * read by following linked back from goal. Nothing is returned, because results live in the
     * points themselves, and the search does not stop on reaching goal.
     */
    static void computeShortestPaths(ArrayList arrayByPoint, ProjectedPoint source, ProjectedPoint goal)
    {
        int i = 0;
        int j = 0;

        // Every listed point is reset first; if source or goal is missing from the list, the
        // method returns right after this reset.
        if ((arrayByPoint == null) || (source == null) || (goal == null)) {
            return;
        }
        Iterator localIterator = arrayByPoint.iterator();
        while (localIterator.hasNext())
        {
            ProjectedPoint localProjectedPoint1 = (ProjectedPoint)localIterator.next();

            if (localProjectedPoint1 == source)
            {
                localProjectedPoint1.index = 0;
                i = 1;
            }
            else
            {
                localProjectedPoint1.index = -1;
                if (localProjectedPoint1 == goal)
                    j = 1;
            }
            localProjectedPoint1.selected = false;
            localProjectedPoint1.visited = false;
            localProjectedPoint1.linked = null;
        }
        if ((i == 0) || (j == 0))
            return;

        // Open list of reached points; entries are never removed, so visited flags keep settled
        // points from being picked again.
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(source);
        ProjectedPoint currentProjectedPoint = null;
        int k = 0;

        // Each pass settles at most one point, so this bound allows every point to be settled.
        for (int m = 0; m < arrayByPoint.size(); ++m)
        {

            int i4 = 2147483647;
            k = i4;
            currentProjectedPoint = null;
            Iterator localIterator1 = localArrayList.iterator();
            // Picks the open-list point with the lowest cost that is reached and not yet visited;
            // if none remains, the search ends.
            while (localIterator1.hasNext())
            {
                ProjectedPoint localProjectedPoint3 = (ProjectedPoint)localIterator1.next();

                if ((localProjectedPoint3.index >= k) || (localProjectedPoint3.index == -1) || (localProjectedPoint3.visited))
                continue;
                k = localProjectedPoint3.index;
                currentProjectedPoint = localProjectedPoint3;
            }

            if (k == -1) break;
            if (currentProjectedPoint == null) {
                break;
            }


            int n = currentProjectedPoint.index;

            for (int i1 = 0; i1<currentProjectedPoint.children.size(); i1++)
            {
                //---if child already visited
                if (currentProjectedPoint.children.get(i1).visited == true)
                {
                    continue;
                }

                //---a transfer point is only passed when the transport mode allows its code
                if (currentProjectedPoint.children.get(i1).region != null && currentProjectedPoint.children.get(i1).region.label != null && currentProjectedPoint.children.get(i1).region.label.equals("transfer")
                        && currentProjectedPoint.children.get(i1).region.code != null) {
                    // A child in a region labelled "transfer" is skipped when Config.transportMode
                    // disallows its code. "through" passes in every mode, mode 0 passes everything
                    // except "wheel-elevator", and modes outside 0 to 10 block every other code.
                    String transferCode = currentProjectedPoint.children.get(i1).region.code;
                    int mode = Config.transportMode;
                    boolean passable;
                    if (transferCode.equals("through") || ((Config.transportMode == 0) && !transferCode.equals("wheel-elevator")))
                        passable = true;
                    else if (mode == 1)
                        passable = transferCode.contains("stair") || transferCode.contains("non-wheel");
                    else if (mode == 2)
                        passable = transferCode.equals("escalator") || transferCode.equals("non-wheel");
                    else if (mode == 3)
                        passable = transferCode.equals("elevator") || transferCode.equals("non-wheel");
                    else if (mode == 4)
                        passable = !((transferCode.contains("stair") && !transferCode.equals("non-wheel"))
                                || transferCode.equals("wheel-elevator"));
                    else if (mode == 5)
                        passable = transferCode.equals("elevator") || transferCode.equals("wheel-elevator");
                    else
                        passable = (mode == 7 || mode == 6 || mode == 9 || mode == 8 || mode == 10)
                                && !transferCode.equals("wheel-elevator");

                    if (!passable)
                        continue;
                }


                int j1;
                //---层数不一样 一般为直梯电梯电扶梯
                if (currentProjectedPoint.station.level !=  currentProjectedPoint.children.get(i1).station.level)
                {
                    // Floor change: the cost depends on the current point's region code and the
                    // transport mode. Codes a mode doesn't favour cost 100000, and in modes other
                    // than 1 and 6 to 10 every floor change costs 100000.
                    String code = null;
                    j1 = Config.transportMode;

                    int floors=0;

                    if (currentProjectedPoint.region != null && currentProjectedPoint.region.code != null) {
                        code = currentProjectedPoint.region.code;
                    } else {
                        code = "";
                    }

                    if (j1 == 1) {
                        if ("stair".equals(code) || "stairs".equals(code) || "through".equals(code))
                            k = 100;
                        else
                            k = 10000;
                    }
                    else if (j1 == 6) {
                        if ("stair".equals(code) || "stairs".equals(code))
                        {
                            floors =countElevators(currentProjectedPoint);
                            // Stair cost grows with the elevator hops already taken along linked:
                            // with 2 hops it is 1.2² × 2000 = 2880.
                            k = (int)(Math.pow(1.2D, floors) * 2000.0D);
                        } else if ("escalator".equals(code)) {
                            k = 1000;
                        } else if ("elevator".equals(code) || "through".equals(code)) {
                            k = 100;
                        } else
                            k = 100000;
                    }
                    else if (j1 == 7) {
                        if ("stair".equals(code) || "stairs".equals(code))
                        {
                            floors =countElevators(currentProjectedPoint);
                            k = (int)(Math.pow(1.2D, floors) * 2000.0D);
                        } else if ("escalator".equals(code)) {
                            k = 100;
                        } else if ("elevator".equals(code)) {
                            k = 5000;
                        } else if ("through".equals(code)) {
                            k = 100;
                        } else
                            k = 100000;
                    }
                    else if (j1 == 8) {
                        if ("stair".equals(code) || "stairs".equals(code) || "escalator".equals(code))
                            k = 500;
                        else if ("elevator".equals(code))
                            k = 10000000;
                        else
                            k = 100000;
                    }
                    else if (j1 == 9) {
                        if ("stair".equals(code) || "stairs".equals(code))
                            k = 100;
                        else if ("escalator".equals(code)){
                            k=1000;
                        }
                        else if ((("elevator".equals(code))))
                            k = 5000;
                        else if (("through".equals(code)))
                            k = 100;
                        else
                            k = 100000;
                    }

                    else if (j1 == 10) {
                        int transportCost[]= {100, 500,200};
                        if ("stair".equals(code) || "stairs".equals(code))
                        {
                            floors =countElevators(currentProjectedPoint);
                            k = (int)(Math.pow(1.2D, floors) * transportCost[2]);
                        }
                        else if ("escalator".equals(code)){
                            k=transportCost[0];
                        }
                        else if ((("elevator".equals(code)))) {
                        // Staying in an elevator run costs 5 instead of 500, which favours one
                        // continuous elevator ride.
                        if (countElevators(currentProjectedPoint) > 0)
                                k = 5;
                        else k=transportCost[1];
                        }
                        else if (("through".equals(code)))
                            k = 100;
                        else
                            k = 100000;

                    }

                    else {
                        k = 100000;
                    }
                } else {
                    // Same floor with crossMode off: the Manhattan lng/lat distance is used only
                    // when each point's region is absent or labelled "cross". With crossMode on, a
                    // "not_cross" label on either side costs 100000.
                    if (crossMode == false &&
                            ((currentProjectedPoint.region != null && !"cross".equals(currentProjectedPoint.region.label))
                                    || (currentProjectedPoint.children.get(i1).region != null && !"cross".equals(currentProjectedPoint.children.get(i1).region.label))))
                    {
                        k = 100000;

                    } else if (crossMode == false){


                        // The distance is cast to int, so a lng plus lat difference summing to
                        // less than 1 costs 0.
                        k = (int)(Math.abs(currentProjectedPoint.lng - currentProjectedPoint.children.get(i1).lng) + Math.abs(currentProjectedPoint.lat - currentProjectedPoint.children.get(i1).lat));

                    }
                    else if ( (
                            currentProjectedPoint.region != null &&
                                    "not_cross".equals(currentProjectedPoint.region.label))

                            || (currentProjectedPoint.children.get(i1).region != null &&
                            "not_cross".equals(currentProjectedPoint.children.get(i1).region.label))
                    ){
                        k = 100000;

                    }
                    else {
                        k = (int)(Math.abs(currentProjectedPoint.lng - currentProjectedPoint.children.get(i1).lng) + Math.abs(currentProjectedPoint.lat - currentProjectedPoint.children.get(i1).lat));

                    }
                }

                // Tentative cost of reaching the child through the current point.
                j1 = n + k;

                //---角度影响距离
                ProjectedPoint prevPoint = currentProjectedPoint.linked;
                ProjectedPoint descartesChild = currentProjectedPoint.children.get(i1);
                int angle = 0;
                if (prevPoint != null && descartesChild != null)
                {
                    // a, b and c are the squared distances prev–child, prev–current and
                    // current–child. By the law of cosines, the negated cosine of the angle at the
                    // current point is the cosine of the turn, which is 1 for straight ahead.
                    // Turns sharper than about 45.6 degrees (cosine below 0.7) add 50, and
                    // coincident points give NaN and no penalty.
                    double a =  Math.pow(prevPoint.lng-descartesChild.lng, 2) +  Math.pow(prevPoint.lat-descartesChild.lat, 2);
                    double b =  Math.pow(prevPoint.lng-currentProjectedPoint.lng, 2) +  Math.pow(prevPoint.lat-currentProjectedPoint.lat, 2);
                    double c =  Math.pow(currentProjectedPoint.lng - descartesChild.lng, 2) +  Math.pow(currentProjectedPoint.lat-descartesChild.lat, 2);
                    double cosAngle = - (b+c-a) / (2*Math.sqrt(b*c));

                    if (cosAngle < 0.7){
                     angle = 50;
                    }
                }
                j1+=angle;


                //---如果当前点有邻居 则更新
                if ((currentProjectedPoint.children.get(i1).index == -1) || (j1 < currentProjectedPoint.children.get(i1).index))
                {
                    // Relaxation: a first or cheaper cost updates the child's cost and
                    // predecessor, and selected makes each point join the open list only once.
                    currentProjectedPoint.children.get(i1).index = j1;
                    currentProjectedPoint.children.get(i1).linked = currentProjectedPoint;
                    if (currentProjectedPoint.children.get(i1).selected)
                        continue;
                    currentProjectedPoint.children.get(i1).selected = true;
                    localArrayList.add(currentProjectedPoint.children.get(i1));

            }
                }
            // Marks the point as settled, so it is not picked again or updated as a child.
            currentProjectedPoint.visited = true;
        }
    }

}
