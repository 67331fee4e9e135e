/*
 * Chooses the floor of a building the device is on by comparing live smoothed beacon readings with
 * the per-floor beacon scores stored in a floor map, then adjusts that choice using map regions
 * around the current position. locate is the entry point. It runs either the weighted vote in
 * pickBestEntry or a pairwise per-floor comparison whose chosen floor and confidence persist in
 * lastResult, and hasEnoughMatches gates both. After matching, regions held by the host's location
 * engine can retune motion and filter settings from values packed in their names, force a region's
 * floor, or ask the host to switch map nodes. The thresholds and mode flags are static, so every
 * instance shares them, and reset restores their defaults.
 */
package com.fenrovia.engine;

import android.util.LongSparseArray;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import geo.GeoPoint;

final class FingerprintLocator {
   /**
    * Smoothed readings above this level count as strong in hasEnoughMatches, and one strong
    * reading makes that check pass at once. A tuning region can replace it, and reset restores
    * -75.
    */
   private static int strongSignalLevel = -75;
   /**
    * While not in alternate mode, each one-second check with at most this many readings above
    * weakSignalLevel counts toward flipping useAlternateMode.
    */
   static int lowCountThreshold = 2;
   /**
    * Minimum number of readings above weakSignalLevel for hasEnoughMatches to pass without a
    * strong reading. It is also the scan loop's early-exit count.
    */
   static int highCountThreshold = 3;
   static int weakSignalLevel = -98;
   /**
    * Text report rebuilt on each pairwise run of locate, with each floor's match count and score.
    */
   static String debugMessage;
   /**
    * Time of the previous pairwise run. The gap since then sets how far lastResult.weight decays
    * or grows.
    */
   private static long lastMatchTime;
   /**
    * Floor held by the pairwise mode across calls. After each run its weight is at most 1 and
    * above 0.2.
    */
   private static MatchResult lastResult;
   /**
    * Toggled by hasEnoughMatches after five stable one-second checks, and cleared whenever a
    * strong reading is seen.
    */
   static boolean useAlternateMode;
   /**
    * Limits the mode bookkeeping in hasEnoughMatches to once per second.
    */
   private static long lastCheckTime;
   static int stableCount;
   /**
    * Start of the two-second hold between node switches requested through host.selectNode.
    */
   private static long lastSwitchTime = System.currentTimeMillis();
   /**
    * Step scale in effect before a tuning region first overrode it. Zero means there is nothing to
    * restore.
    */
   private static double savedStepScale = 0.0;
   /**
    * Selects pickBestEntry in locate. When false, the pairwise comparison runs instead.
    */
   static boolean useSimpleMatching = true;
   /**
    * Region whose tuning was last applied, so settings are applied only when the position enters a
    * different region.
    */
   private static MapFeature2 lastEntry = null;
   /**
    * Set by a tuning region whose ninth value is present and not 0. reset clears it.
    */
   private static boolean flagged = false;
   private MapEngine host;

   /**
    * Builds a short floor label. Levels -1 to -9 give B plus two digits, so -3 gives B03, and -12
    * gives B12. 0 gives Lobby, 1 to 9 give F01 to F09, and 10 or more give F plus the number.
    */
   private static String formatLevelLabel(int level) {
      StringBuilder builder;
      if(level <= -10) {
         StringBuilder basement = new StringBuilder("B");
         basement.append(Integer.toString(-level));
         return basement.toString();
      } else if(level > -10 && level < 0) {
         StringBuilder basement = new StringBuilder("B0");
         basement.append(Integer.toString(-level));
         return basement.toString();
      } else if(level == 0) {
         return "Lobby";
      } else {
         if(level < 10 && level > 0) {
            builder = new StringBuilder("F0");
         } else {
            if(level < 10) {
               return null;
            }

            builder = new StringBuilder("F");
         }

         builder.append(Integer.toString(level));
         return builder.toString();
      }
   }

   static boolean isFlagged() {
      return flagged;
   }

   /**
    * Weighted floor vote with hysteresis. The first nine scans in list order vote for every floor
    * that recorded their beacon, and earlier scans weigh more. The winning level's persistent
    * score in floorsByKey rises while the others decay with elapsed time. The floor with the
    * highest persistent score is returned, so one noisy vote rarely changes the result.
    */
   static MatchResult pickBestEntry(FloorMap floorMap, List scans) {
      boolean enough = hasEnoughMatches(floorMap, scans);
      FloorEntry chosen = null;
      // With too few usable readings, no floor is reported, enabled is false, and floorsByKey is
      // left untouched.
      if(!enough) {
         return new MatchResult(null, false);
      }

      // Index: beacon id -> (floor level -> recorded score)
      if(floorMap.beaconsById == null) {
         // Built once and cached on the floor map. It is keyed by each reading's endTime and maps
         // each floor level to that floor's bestScore for the beacon. A beacon on two floors keeps
         // both entries, and a repeat on one floor keeps the last.
         floorMap.beaconsById = new LongSparseArray<>();
         for(FloorEntry floor : (ArrayList<FloorEntry>) floorMap.floors) {
            for(SignalReading reading : (ArrayList<SignalReading>) floor.btAps) {
               SparseArray levels = (SparseArray) floorMap.beaconsById.get(reading.endTime);
               if(levels == null) {
                  levels = new SparseArray<>();
                  floorMap.beaconsById.put(reading.endTime, levels);
               }

               levels.put(floor.level, reading.bestScore);
            }
         }
      }

      SparseArray scores = new SparseArray<>();
      int rank = 0;
      for(SmoothedReading scan : (List<SmoothedReading>) scans) {
         SparseArray levels = (SparseArray) floorMap.beaconsById.get(scan.place.endTime);
         if(levels != null) {
            for(int n = 0; n < levels.size(); n++) {
               int level = levels.keyAt(n);
               // The recorded score is shifted by 100, then multiplied by a rank factor that falls
               // from 8 to 0. A recorded -70 seen by the first scan gives (−70+100)×8 = 240, and
               // by the fourth scan gives 30×5 = 150. Scores below -100 would go negative and are
               // clamped to zero.
               double weight = ((Double) levels.valueAt(n) + 100.0D) * (double) (8 - rank);
               Double previous = (Double) scores.get(level);
               if(weight < 0.0D) {
                  weight = 0.0D;
               }

               scores.put(level, previous == null ? Double.valueOf(weight) : Double.valueOf(previous.doubleValue() + weight));
            }
         }

         // Every scan counts toward rank, matched or not. So only the first nine scans vote, and
         // the ninth has factor zero.
         if(++rank > 8) {
            break;
         }
      }

      if(scores.size() == 0) {
         return new MatchResult(null, false);
      }

      // Picks the level with the largest summed weight. Only a strictly larger value replaces the
      // pick, so ties keep the first key, and so do sums that are all zero.
      int bestLevel = scores.keyAt(0);
      double bestScore = Double.MIN_VALUE;
      for(int n = 0; n < scores.size(); n++) {
         double value = (Double) scores.valueAt(n);
         if(value > bestScore) {
            bestLevel = scores.keyAt(n);
            bestScore = value;
         }
      }

      double nowSeconds = (double) System.currentTimeMillis() / 1000.0D;
      boolean present = false;
      // The winner gains 1.5, capped at 9. Every other level loses the seconds elapsed since the
      // last call, floored at 0. For example, 2 s after loadedAt, a level at 5.0 drops to 3.0
      // while a winner at 8.0 becomes 9.0.
      for(int n = 0; n < floorMap.floorsByKey.size(); n++) {
         double value = (Double) floorMap.floorsByKey.valueAt(n);
         double updated;
         if(floorMap.floorsByKey.keyAt(n) == bestLevel) {
            updated = value + 1.5D;
            if(updated > 9.0D) {
               updated = 9.0D;
            }

            present = true;
         } else {
            updated = value - (nowSeconds - (double) floorMap.loadedAt / 1000.0D);
            if(updated < 0.0D) {
               updated = 0.0D;
            }
         }

         floorMap.floorsByKey.setValueAt(n, updated);
      }

      if(!present) {
         // A level seen for the first time starts at 2.0, and its floor begins loading if not yet
         // loaded. Load failures are printed and ignored.
         floorMap.floorsByKey.put(bestLevel, 2.0D);
         for(FloorEntry floor : (ArrayList<FloorEntry>) floorMap.floors) {
            if(floor.level == bestLevel && !floor.isLoaded()) {
               try {
                  floor.startLoad();
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         }
      }

      // The returned floor is the level with the highest persistent score, which may differ from
      // this call's vote winner. Ties keep the earliest key. floorsByKey is non-empty here because
      // the winner is in it.
      int topLevel = floorMap.floorsByKey.keyAt(0);
      double topValue = (Double) floorMap.floorsByKey.valueAt(0);
      for(int n = 0; n < floorMap.floorsByKey.size(); n++) {
         if(topValue < (Double) floorMap.floorsByKey.valueAt(n)) {
            topLevel = floorMap.floorsByKey.keyAt(n);
            topValue = (Double) floorMap.floorsByKey.valueAt(n);
         }
      }

      // If no floor in the list has that level, chosen stays null, but the result is still
      // enabled.
      for(FloorEntry floor : (ArrayList<FloorEntry>) floorMap.floors) {
         if(floor.level == topLevel) {
            chosen = floor;
            break;
         }
      }

      // Stamps the call time so the next call's decay uses the gap between calls.
      floorMap.loadedAt = System.currentTimeMillis();
      return new MatchResult(chosen, true);
   }

   /**
    * Decides whether the scans fit this building. A scan counts only if binary search finds its
    * beacon in floorMap.landmarks, so landmarks must be sorted in SortComparator(0) order. One
    * strong reading passes at once. Otherwise at least highCountThreshold readings above
    * weakSignalLevel are needed.
    */
   static boolean hasEnoughMatches(FloorMap floorMap, List scans) {
      int bothAbove = 0;
      int aboveWeak = 0;
      boolean strongSeen = false;

      for(SmoothedReading scan : (List<SmoothedReading>) scans) {
         int found = Collections.binarySearch(floorMap.landmarks, scan.place, new SortComparator(0));
         if(found < 0) {
            continue;
         }

         double recorded = ((SignalReading) floorMap.landmarks.get(found)).bestScore;
         // bothAbove only feeds the early exit below.
         if(recorded > -100.0D && scan.getSmoothedValue() > -100.0D) {
            ++bothAbove;
         }

         if(scan.getSmoothedValue() > (double) strongSignalLevel) {
            strongSeen = true;
         }

         if(scan.getSmoothedValue() > (double) weakSignalLevel) {
            ++aboveWeak;
         }

         // The return value is already true once aboveWeak reaches highCountThreshold, so the
         // remaining scans are skipped.
         if(bothAbove > 1 && aboveWeak >= highCountThreshold) {
            break;
         }
      }

      // At most once per second, tracks how long the reading count stays on one side. In alternate
      // mode, consecutive checks with at least highCountThreshold readings count up. Otherwise,
      // consecutive checks with at most lowCountThreshold readings count up. Five in a row flip
      // useAlternateMode and restart the count.
      if(System.currentTimeMillis() - lastCheckTime > 1000L) {
         lastCheckTime = System.currentTimeMillis();
         boolean alternate = useAlternateMode;
         if(alternate) {
            if(aboveWeak >= highCountThreshold) {
               ++stableCount;
            } else {
               stableCount = 0;
            }
         } else if(aboveWeak <= lowCountThreshold) {
            ++stableCount;
         } else {
            stableCount = 0;
         }

         if(stableCount >= 5) {
            useAlternateMode = !alternate;
            stableCount = 0;
         }
      }

      // A strong reading clears the mode tracking and passes regardless of the counts.
      if(strongSeen) {
         stableCount = 0;
         useAlternateMode = false;
         return true;
      }

      return aboveWeak >= highCountThreshold;
   }

   /**
    * Returns the floor for this update. The fingerprint result comes first, and region rules then
    * adjust it in order. Host flag 8192 returns no floor, and filter regions set the motion
    * tracker's angle limit. A tuning region containing the position returns early. The regions
    * argument can switch nodes or substitute a floor. Last, with a sensor in use, the fallback
    * floor is returned when the position lies inside the map view.
    */
   public final MatchResult locate(FloorMap floorMap, List scans, ArrayList regions) {
      MatchResult result;
      if(useSimpleMatching) {
         result = pickBestEntry(floorMap, scans);
      } else {
         // Gap since the previous pairwise run, used to scale the confidence changes on
         // lastResult.
         long elapsed = System.currentTimeMillis() - lastMatchTime;
         lastMatchTime = System.currentTimeMillis();
         // The message stays this when the match check fails.
         debugMessage = "NOT IN THIS BUILDING";
         if(hasEnoughMatches(floorMap, scans)) {
            ArrayList items = new ArrayList();
            int index = 0;
            // Counts, for each floor, the scans at or above -100 whose beacon that floor recorded
            // with a score above -100. Each floor's btAps must be sorted for the binary search.
            for(FloorEntry floor : (ArrayList<FloorEntry>) floorMap.floors) {
               int matches = 0;
               for(SmoothedReading scan : (List<SmoothedReading>) scans) {
                  double smoothed = scan.getSmoothedValue();
                  if(smoothed < -100.0D) {
                     continue;
                  }

                  int found = Collections.binarySearch(floor.btAps, scan.place, new SortComparator(0));
                  if(found >= 0 && ((SignalReading) floor.btAps.get(found)).bestScore > -100.0D) {
                     ++matches;
                  }
               }

               ScoredItem item = new ScoredItem(index, floor);
               item.count = matches;
               items.add(item);
               ++index;
            }

            // Pairwise comparison: the current best against each following floor
            ScoredItem best = (ScoredItem) items.get(0);
            // Each pair is scored over eleven thresholds, -50 down to -100 in steps of 5, after
            // adding 15 to the live reading. At each threshold the live reading passes, a floor
            // whose recorded score is at or above it gets a hit. When exactly one of the two
            // floors passes, that floor gets an extra hit. A live -80 becomes -65, which passes
            // eight thresholds, -65 through -100.
            for(int position = 1; position < items.size(); position++) {
               ScoredItem next = (ScoredItem) items.get(position);
               int bestHits = 0;
               int nextHits = 0;

               for(SmoothedReading scan : (List<SmoothedReading>) scans) {
                  // Skips readings still below -100 after the 15 boost.
                  if(!(scan.getSmoothedValue() + 15.0D < -100.0D)) {
                     int bestFound = Collections.binarySearch(best.owner.btAps, scan.place, new SortComparator(0));
                     int nextFound = Collections.binarySearch(next.owner.btAps, scan.place, new SortComparator(0));

                     for(int step = 50; step >= 0; step -= 5) {
                        double boosted = scan.getSmoothedValue() + 15.0D;
                        double limit = (double) (step - 100);
                        if(!(boosted < limit)) {
                           int bestIndex;
                           if(bestFound >= 0) {
                              if(((SignalReading) best.owner.btAps.get(bestFound)).bestScore < limit) {
                                 bestIndex = -1;
                              } else {
                                 ++bestHits;
                                 bestIndex = bestFound;
                              }
                           } else {
                              bestIndex = bestFound;
                           }

                           int nextIndex;
                           if(nextFound >= 0) {
                              if(((SignalReading) next.owner.btAps.get(nextFound)).bestScore < limit) {
                                 nextIndex = -1;
                              } else {
                                 ++nextHits;
                                 nextIndex = nextFound;
                              }
                           } else {
                              nextIndex = nextFound;
                           }

                           if((bestIndex < 0 || nextIndex < 0) && (bestIndex >= 0 || nextIndex >= 0)) {
                              if(bestIndex > nextIndex) {
                                 ++bestHits;
                              } else {
                                 ++nextHits;
                              }
                           }
                        }
                     }
                  }
               }

               // A floor with no matches in the count step scores zero in every pair it is in.
               if(best.count == 0) {
                  bestHits = 0;
               }

               if(next.count == 0) {
                  nextHits = 0;
               }

               // Scores are hits divided by the scan count. They are rewritten on every
               // comparison, so the held best's score comes from its last pair.
               best.score = (double) bestHits / (double) scans.size();
               next.score = (double) nextHits / (double) scans.size();
               // The challenger replaces the best only with strictly more hits, so ties keep the
               // earlier floor.
               if(bestHits < nextHits) {
                  best = next;
               }
            }

            double bestScore = best.score;
            debugMessage = "LEVEL2 MATCHED\r\n";
            double runnerUp = 0.0D;

            // runnerUp is the highest score among the other floors. The difference is only
            // reported in debugMessage.
            for(int n = 0; n < items.size(); n++) {
               ScoredItem item = (ScoredItem) items.get(n);
               if(item.score > runnerUp && best.owner != item.owner) {
                  runnerUp = item.score;
               }

               debugMessage = debugMessage + formatLevelLabel(item.owner.level) + " mc:" + Integer.toString(item.count) + " score:" + Double.toString((double) Math.round(item.score * 100.0D) / 100.0D) + "\r\n";
            }

            debugMessage = debugMessage + "Difference:" + Double.toString((double) Math.round((bestScore - runnerUp) * 100.0D) / 100.0D) + "\r\n";
            // Reorders items with ScoreComparator2. The branches below read positions 0 and 1 in
            // this order.
            Collections.sort(items, new ScoreComparator2(null));
            if(lastResult != null) {
               debugMessage = debugMessage + "Choose:" + formatLevelLabel(lastResult.owner.level) + "\r\n";
               debugMessage = debugMessage + "possiblity:" + Float.toString((float) Math.round(lastResult.weight * 100.0F) / 100.0F);
            }

            if(items.size() == 0) {
               result = new MatchResult((FloorEntry) null, false);
            } else if(items.size() == 1) {
               // A single floor is accepted only with more than one matching scan, or when it
               // lists no Wi-Fi access points. It is then loaded if needed and held with full
               // confidence.
               if(((ScoredItem) items.get(0)).count > 1 || ((ScoredItem) items.get(0)).owner.wifiAps.size() < 1) {
                  if(!((ScoredItem) items.get(0)).owner.isLoaded()) {
                     try {
                        ((ScoredItem) items.get(0)).owner.startLoad();
                     } catch (Exception ex) {
                        ex.printStackTrace();
                     }
                  }

                  FloorEntry floor = ((ScoredItem) items.get(0)).owner;
                  lastResult = new MatchResult(floor, true);
                  lastResult.weight = 1.0F;
                  result = lastResult;
               } else {
                  result = new MatchResult((FloorEntry) null, false);
               }
            } else {
               // With several floors, the second-ranked floor is loaded ahead of time.
               if(!((ScoredItem) items.get(1)).owner.isLoaded()) {
                  try {
                     ((ScoredItem) items.get(1)).owner.startLoad();
                  } catch (Exception ex) {
                     ex.printStackTrace();
                  }
               }

               if(lastResult == null) {
                  FloorEntry floor = ((ScoredItem) items.get(0)).owner;
                  lastResult = new MatchResult(floor, true);
                  lastResult.weight = 1.0F;
               } else {
                  MatchResult previous = lastResult;
                  // Confidence decays by elapsed/3500. It recovers 0.6 of that when the top
                  // floor's count does not exceed the second's. It gains twice that when the top
                  // floor is the held floor. After 700 ms with the held floor on top and no count
                  // lead, the change is -0.2 + 0.12 + 0.4 = +0.32, then capped at 1.
                  previous.weight -= (float) elapsed / 3500.0F;

                  if(((ScoredItem) items.get(0)).count - ((ScoredItem) items.get(1)).count <= 0) {
                     MatchResult tied = lastResult;
                     tied.weight = (float) ((double) tied.weight + 0.6D * (double) (float) elapsed / 3500.0D);
                  }

                  if(((ScoredItem) items.get(0)).owner == lastResult.owner) {
                     MatchResult same = lastResult;
                     same.weight += (float) elapsed * 2.0F / 3500.0F;
                  }

                  if(lastResult.weight > 1.0F) {
                     lastResult.weight = 1.0F;
                  }

                  // At 0.2 or below, the current top floor takes over with full confidence.
                  // Otherwise the held floor is returned even if another floor ranks first.
                  if(!((double) lastResult.weight > 0.2D)) {
                     Collections.sort(items, new ScoreComparator2(null));
                     FloorEntry floor = ((ScoredItem) items.get(0)).owner;
                     lastResult = new MatchResult(floor, true);
                     lastResult.weight = 1.0F;
                  }
               }

               result = lastResult;
            }
         } else {
            result = new MatchResult((FloorEntry) null, false);
         }
      }

      // Host flag 8192 drops the floor but keeps enabled and weight.
      if(this.host.hasFlag(8192)) {
         MatchResult cleared = new MatchResult((FloorEntry) null, result.enabled);
         cleared.weight = result.weight;
         return cleared;
      }

      // Sets the motion tracker's angle limit to 0.5 when the position lies in a filter region
      // whose floor level equals getCurrentDistance, and to 55 otherwise.
      if(this.host != null && (this.host.locationEngine.bssidFilters).size() != 0 && !Double.isNaN(this.host.getLongitude()) && !Double.isNaN(this.host.getLatitude())) {
         for(MapFeature2 region : (ArrayList<MapFeature2>) this.host.locationEngine.bssidFilters) {
            if(this.host.getCurrentDistance() == region.floor.level && region.contains(this.host.getLongitude(), this.host.getLatitude())) {
               (this.host.locationEngine.motionTracker).maxAngle = 0.5F;
               break;
            }

            (this.host.locationEngine.motionTracker).maxAngle = 55.0F;
         }
      }

      boolean switched = false;
      // The first tuning region on the current level that contains the position applies its
      // settings and decides the result.
      if(this.host != null && (this.host.locationEngine.wifiObservers).size() != 0) {
         try {
            Iterator iterator = (this.host.locationEngine.wifiObservers).iterator();
            while(iterator.hasNext()) {
               MapFeature2 region = (MapFeature2) iterator.next();
               if(this.host.getCurrentDistance() == region.floor.level && !Double.isNaN(this.host.getLongitude()) && !Double.isNaN(this.host.getLatitude()) && region.contains(this.host.getLongitude(), this.host.getLatitude())) {
                  float minAccuracy = 0.0F;
                  float overlayScale = 0.0F;
                  float weakLevel = 0.0F;
                  float lowCount = 0.0F;
                  float highCount = 0.0F;
                  float strongLevel = 0.0F;
                  float maxDistance = 0.0F;
                  boolean enableFlag = false;
                  float headingThreshold = 0.0F;

                  // The region name carries comma-separated tuning values by position
                  if(region.name.length() != 0) {
                     // Whitespace is stripped before splitting, so "1.2, 20" gives 1.2 and 20. The
                     // positions are step scale, minimum accuracy, overlay scale, weak level, low
                     // count, high count, strong level, max distance, flag, and heading threshold.
                     // Empty parts stay 0, which means unchanged. A malformed number stops parsing
                     // there, and earlier values are kept.
                     String[] parts = region.name.replaceAll("\\s", "").split(",");
                     try {
                        for(int position = 0; position < parts.length; position++) {
                           String part = parts[position];
                           if(position == 0) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 // The step scale is saved only while no region is active, so the
                                 // later restore uses the value from before the first region.
                                 if(!this.host.locationEngine.matched) {
                                    savedStepScale = this.host.locationEngine.motionTracker.stepScale;
                                 }

                                 this.host.locationEngine.motionTracker.stepScale = Float.parseFloat(part);
                              }
                           } else if(position == 1) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 minAccuracy = Float.parseFloat(part);
                              }
                           } else if(position == 2) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 overlayScale = Float.parseFloat(part);
                              }
                           } else if(position == 3) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 weakLevel = Float.parseFloat(part);
                              }
                           } else if(position == 4) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 lowCount = Float.parseFloat(part);
                              }
                           } else if(position == 5) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 highCount = Float.parseFloat(part);
                              }
                           } else if(position == 6) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 strongLevel = Float.parseFloat(part);
                              }
                           } else if(position == 7) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 maxDistance = Float.parseFloat(part);
                              }
                           } else if(position == 8) {
                              if(part.length() > 0 && !part.equals(" ") && !part.equals("0")) {
                                 enableFlag = true;
                              }
                           } else if(position == 9) {
                              if(part.length() > 0 && !part.equals(" ")) {
                                 headingThreshold = Float.parseFloat(part);
                              }
                           }
                        }
                     } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                     }
                  }

                  // Settings apply once per entry into a region. reset runs first, so anything
                  // this region leaves at zero falls back to defaults instead of carrying over
                  // from the previous region.
                  if(lastEntry != region) {
                     this.reset();
                     lastEntry = region;
                     if(this.host.locationEngine.fixSource != null && minAccuracy != 0.0F) {
                        this.host.locationEngine.fixSource.minAccuracy = minAccuracy;
                     }

                     if(this.host.mapView != null && this.host.mapView.getOverlay() != null && overlayScale != 0.0F) {
                        this.host.mapView.getOverlay().getClass();
                        this.host.mapView.getOverlay().getClass();
                     }

                     if(lowCount != 0.0F) {
                        // Counts and signal levels are truncated to int, so -97.5 becomes -97.
                        lowCountThreshold = (int) lowCount;
                     }

                     if(highCount != 0.0F) {
                        highCountThreshold = (int) highCount;
                     }

                     if(weakLevel != 0.0F) {
                        weakSignalLevel = (int) weakLevel;
                     }

                     if(strongLevel != 0.0F) {
                        strongSignalLevel = (int) strongLevel;
                     }

                     if(maxDistance != 0.0F) {
                        this.host.locationEngine.positionFilter.maxDistance = (double) maxDistance;
                     }

                     if(enableFlag) {
                        flagged = true;
                     }

                     if(headingThreshold != 0.0F) {
                        (this.host.locationEngine.headingFilter).heading.threshold = (double) headingThreshold;
                     }

                     // Seeds the position filter with the current coordinates and clears its
                     // samples.
                     PathPredictor predictor = this.host.locationEngine.positionFilter;
                     double latitude = this.host.getLatitude();
                     double longitude = this.host.getLongitude();
                     predictor.latitude = latitude;
                     predictor.longitude = longitude;
                     predictor.filteredLatitude = latitude;
                     predictor.lastLongitude = longitude;
                     this.host.locationEngine.positionFilter.clearSamples();
                  }

                  // Inside a region, an enabled fingerprint result wins. Otherwise the region's
                  // own floor is returned as enabled.
                  this.host.locationEngine.matched = true;
                  if(result != null && result.enabled) {
                     String floorName = result.owner.floorName;
                     return result;
                  }

                  return new MatchResult(region.floor, true);
               }
            }
         } catch (NumberFormatException ex) {
            ex.printStackTrace();
         }

         // No region applies any more: restore the saved step scale
         LocationEngine engine = this.host.locationEngine;
         // Only runs on the first call after leaving every region, because matched is cleared
         // below. It restores the step scale and reseeds the position filter.
         if(engine.matched && savedStepScale != 0.0D) {
            engine.motionTracker.stepScale = savedStepScale;
            PathPredictor predictor = engine.positionFilter;
            double latitude = this.host.getLatitude();
            double longitude = this.host.getLongitude();
            predictor.latitude = latitude;
            predictor.longitude = longitude;
            predictor.filteredLatitude = latitude;
            predictor.lastLongitude = longitude;
            this.host.locationEngine.positionFilter.clearSamples();
         }

         // reset runs on every call that finds no tuning region, so defaults stay in force.
         this.reset();
         this.host.locationEngine.matched = false;
      }

      // With flag 2048, a closed region containing the position whose floor is on another node
      // switches to that node. This happens at most once per two seconds.
      if(this.host != null && regions != null && regions.size() != 0) {
         String currentName = this.host.getCurrentName();
         if(!Double.isNaN(this.host.getLongitude()) && !Double.isNaN(this.host.getLatitude()) && this.host.locationEngine.fallbackFloor != null) {
            for(MapFeature2 region : (ArrayList<MapFeature2>) regions) {
               if(region.closed && this.host.hasFlag(2048) && region.contains(this.host.getLongitude(), this.host.getLatitude()) && !this.host.locationEngine.fallbackFloor.dirName.equals(region.floor.dirName) && System.currentTimeMillis() - lastSwitchTime > 2000L) {
                  this.host.selectNode(region.floor.dirName);
                  lastSwitchTime = System.currentTimeMillis();
                  switched = true;
                  break;
               }
            }

            // Otherwise, a region on the current node that contains the position replaces a
            // non-null fingerprint floor with its own floor, keeping enabled and weight.
            if(!switched) {
               for(MapFeature2 region : (ArrayList<MapFeature2>) regions) {
                  if(region.floor.dirName.equals(currentName) && region.contains(this.host.getLongitude(), this.host.getLatitude())) {
                     if(result.owner != null) {
                        MatchResult replaced = new MatchResult(region.floor, result.enabled);
                        replaced.weight = result.weight;
                        result = replaced;
                     }

                     switched = true;
                     break;
                  }
               }
            }
         } else {
            switched = false;
         }

         // With no region match, the host's title names the node to select, under the same flag
         // and two-second hold.
         if(!switched && this.host.title.length() != 0 && this.host.locationEngine.fallbackFloor != null && this.host.hasFlag(2048) && !this.host.locationEngine.fallbackFloor.dirName.equals(this.host.title) && System.currentTimeMillis() - lastSwitchTime > 2000L) {
            this.host.selectNode(this.host.title);
            lastSwitchTime = System.currentTimeMillis();
         }

         // When regions are given, the method returns here, so the sensor fallback below is not
         // reached.
         return result;
      }

      // With a sensor in use and the position inside the map view, the fallback floor overrides
      // the fingerprint result.
      if(this.host.isUsingSensor()) {
         double longitude = this.host.getLongitude();
         double latitude = this.host.getLatitude();
         if(this.host.locationEngine.fallbackFloor != null && !Double.isNaN(longitude) && !Double.isNaN(latitude) && this.host.mapView != null && this.host.mapView.containsPoint(new GeoPoint(latitude, longitude))) {
            return new MatchResult(this.host.locationEngine.fallbackFloor, true);
         }
      }

      return result;
   }

   /**
    * Restores the tuning values a region can set, except step scale, which locate restores.
    * Defaults are minimum accuracy 35, count thresholds 2 and 3, signal levels -98 and -75, filter
    * distance 30, and heading threshold 0. Clearing lastEntry makes the next region apply its
    * settings again.
    */
   public final void reset() {
      lastEntry = null;
      if(this.host.locationEngine.fixSource != null) {
         this.host.locationEngine.fixSource.minAccuracy = 35.0F;
      }

      if(this.host.mapView != null && this.host.mapView.getOverlay() != null) {
         this.host.mapView.getOverlay().getClass();
         this.host.mapView.getOverlay().getClass();
      }

      lowCountThreshold = 2;
      highCountThreshold = 3;
      weakSignalLevel = -98;
      strongSignalLevel = -75;
      PathPredictor predictor = this.host.locationEngine.positionFilter;
      if(predictor != null) {
         predictor.maxDistance = 30.0D;
      }

      (this.host.locationEngine.headingFilter).heading.threshold = 0.0D;
      flagged = false;
   }

   /**
    * locate and reset read the host's location engine and map view, so a host is required.
    */
   public FingerprintLocator(MapEngine host) {
      this.host = host;
   }
}
