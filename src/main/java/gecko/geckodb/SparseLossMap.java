/*
 * Holds a loss table in memory. Each entry is keyed by delta-B, frequency, HDC and temperature,
 * and its value is the record's P_VOL field. The constructor fills the table from database
 * records. The four axis arrays describe the grid and must be sorted ascending for the neighbour
 * search. lossAt reads single points, and the *Neighbours methods find up to two axis values on
 * each side of a target. bracketPoints searches the stored points of a PARTIAL map for the nearest
 * available ones. copy rebuilds the map from every grid combination, and clear empties the stored
 * points but keeps the axes.
 */
package gecko.geckodb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.MapIterator;
import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;

public class SparseLossMap {
    final boolean flagged;
    final LossMap.Completeness completeness;
    /**
     * Maps a four-part Double key (delta-B, frequency, HDC, temperature) to its loss value.
     * Lookups match only keys equal to the stored Doubles, so a value that differs in the last bit
     * finds nothing.
     */
    final MultiKeyMap values;
    /**
     * The constructors keep the passed arrays themselves rather than copies, so changing an array
     * afterwards changes this map's axis.
     */
    final double[] deltaB;
    final double[] freq;
    final double[] hdc;
    final double[] temp;

    public SparseLossMap(boolean flagged, LossMap.Completeness completeness,
            double[] deltaB, double[] freq, double[] hdc, double[] temp,
            List lossList) throws SparseLossMapException {

        // Only FULL and PARTIAL maps are accepted; any other completeness, including null, throws
        // before anything is stored.
        if(completeness==LossMap.Completeness.FULL || completeness==LossMap.Completeness.PARTIAL){
            this.flagged=flagged;
            this.completeness=completeness;
            this.deltaB=deltaB;
            this.freq=freq;
            this.hdc=hdc;
            this.temp=temp;

            values=new MultiKeyMap();

            // Each record must be a GeneralDBRecord whose five fields hold Doubles, or the casts
            // throw ClassCastException. A later record with the same four keys replaces the
            // earlier value.
            for(GeneralDBRecord r:(List<GeneralDBRecord>) lossList) {
                Double db=(Double) r.getFieldData("DELTA_B");
                Double f=(Double) r.getFieldData("FREQ");
                Double h=(Double) r.getFieldData("HDC");
                Double tempValue=(Double) r.getFieldData("TEMP");
                Double p_vol=(Double) r.getFieldData("P_VOL");
                values.put(db,f,h,tempValue,p_vol);
            }
        }else{
            throw new SparseLossMapException(
                    "Loss map can be loaded into memory ONLY for full or partial loss maps!");
        }
    }

    /**
     * Builds a map with the given axes and no points, skipping the completeness check; copy is the
     * only caller.
     */
    private SparseLossMap(boolean flagged, LossMap.Completeness completeness,
            double[] deltaB, double[] freq, double[] hdc, double[] temp) {
        this.flagged=flagged;
        this.completeness=completeness;
        this.deltaB=deltaB;
        this.freq=freq;
        this.hdc=hdc;
        this.temp=temp;

        values=new MultiKeyMap();
    }
    
    /**
     * Returns a map with its own copies of the axis arrays and every stored point whose four keys
     * are all axis values. Every grid combination is tried, so a 3x4x2x5 grid costs 120 lookups.
     * Points whose keys lie off the grid are not carried over.
     */
    public SparseLossMap copy(){
        double[] deltaBCopy=new double[deltaB.length];
        double[] freqCopy=new double[freq.length];
        double[] hdcCopy=new double[hdc.length];
        double[] tempCopy=new double[temp.length];
        
        System.arraycopy(deltaB, 0, deltaBCopy, 0, deltaB.length);
        System.arraycopy(freq, 0, freqCopy, 0, freq.length);
        System.arraycopy(hdc, 0, hdcCopy, 0, hdc.length);
        System.arraycopy(temp, 0, tempCopy, 0, temp.length);
        
        SparseLossMap copy=new SparseLossMap(flagged, completeness, 
                deltaBCopy, freqCopy, hdcCopy, tempCopy);
        
        for(int i=0;i<deltaB.length;i++){
            for(int j=0;j<freq.length;j++){
                for(int k=0;k<hdc.length;k++){
                    for(int l=0;l<temp.length;l++){
                        Double v=(Double) values.get(deltaB[i], freq[j], hdc[k], temp[l]);
                        if(v!=null){
                            copy.values.put(deltaBCopy[i], freqCopy[j], hdcCopy[k], tempCopy[l], v.doubleValue());
                        }
                    }
                }
            }
        }
        
        return copy;
    }

    /**
     * Expects values sorted ascending, as Arrays.binarySearch requires, and returns {upper,
     * lower}. upper holds up to two values at or above target in ascending order; lower holds up
     * to two values below it, nearest first. For {1,2,3,4} and target 2.5 the search returns -3,
     * so insertionPoint is 2, upper is {3,4} and lower is {2,1}. An exact hit at 2 gives upper
     * {2,3} and lower {1}. A null or empty array gives {null, null} rather than empty arrays.
     */
    private double[][] findNeighbours(double[] values, double target) {
        if (values == null || values.length == 0) {
            return new double[][]{null, null};
        }
        double[] upper, lower;

        int index = Arrays.binarySearch(values, target);

        // On an exact match the matched value leads upper; if an axis value is repeated, the
        // search may land on any copy of it.
        if (index >= 0) {
            if (index < values.length - 1) {
                upper = new double[]{values[index], values[index + 1]};
            } else {
                upper = new double[]{values[index]};
            }

            if (index > 1) {
                lower = new double[]{values[index - 1], values[index - 2]};
            } else if (index > 0) {
                lower = new double[]{values[index - 1]};
            } else {
                lower = new double[]{};
            }

        } else {
            // Decodes binarySearch's -(insertionPoint)-1 result into the index of the first value
            // greater than target.
            int insertionPoint = (index + 1) * (-1);
            
            // The target is above every value, so upper is empty. The array is non-empty here, so
            // insertionPoint is at least 1 and insertionPoint-1 is a valid index.
            if(insertionPoint==values.length){
                upper=new double[]{};
                
                if (insertionPoint > 1) {
                    lower = new double[]{values[insertionPoint - 1], values[insertionPoint - 2]};
                } else{
                    lower = new double[]{values[insertionPoint - 1]};
                } 
            }else{
                // Here target lies below values[insertionPoint]. When insertionPoint is 0, target
                // is below every value and lower ends up empty.
                if (insertionPoint < values.length - 1) {
                    upper = new double[]{values[insertionPoint], values[insertionPoint + 1]};
                } else {
                    upper = new double[]{values[insertionPoint]};
                }

                if (insertionPoint > 1) {
                    lower = new double[]{values[insertionPoint - 1], values[insertionPoint - 2]};
                } else if (insertionPoint > 0) {
                    lower = new double[]{values[insertionPoint - 1]};
                } else {
                    lower = new double[]{};
                }
            }
        }

        return new double[][]{upper, lower};
    }

    /**
     * Returns {upper, lower} on the delta-B axis; the three methods below do the same for
     * frequency, HDC and temperature.
     */
    public double[][] deltaBNeighbours(double deltaB) {
        return findNeighbours(this.deltaB, deltaB);
    }

    public double[][] freqNeighbours(double freq) {
        return findNeighbours(this.freq, freq);
    }

    public double[][] hdcNeighbours(double hdc) {
        return findNeighbours(this.hdc, hdc);
    }

    public double[][] tempNeighbours(double temp) {
        return findNeighbours(this.temp, temp);
    }

    /**
     * Looks up the exact key and returns -1.0 when no point is stored for that combination, so
     * callers must test for that value before using the result as a loss.
     */
    public double lossAt(double deltaB, double freq, double hdc, double temp) {
        Double loss = (Double) values.get(deltaB, freq, hdc, temp);

        if (loss == null) {
            return -1.0;
        } else {
            return loss.doubleValue();
        }
    }

    /**
     * Removes all stored points but keeps the axis arrays, so afterwards lossAt returns -1.0
     * everywhere and bracketPoints matches nothing.
     */
    public void clear() {
        values.clear();
    }

    /**
     * Searches the stored points of a PARTIAL map in three passes and returns {hdcPoints,
     * tempPoints, hdctemp}. Only points whose delta-B and frequency equal the arguments exactly
     * take part. Ties in distance keep whichever point the map iterator yields first, so the
     * result can depend on hash order.
     */
    public double[][] bracketPoints(double deltaB, double freq, double hdc, double temp) {
        if (this.completeness != LossMap.Completeness.PARTIAL) {
            throw new RuntimeException("Use this method only with partially complete maps!");
        }

        MapIterator it = values.mapIterator();

        List<MultiKey> keys = new ArrayList<>();
        double nearestPoint;
        double[] hdcPoints;

        {
            // Pass one keeps the matching keys and finds the stored HDC value nearest to hdc.
            boolean presenceFlag = false;
            nearestPoint = 0;
            while (it.hasNext()) {
                MultiKey k = (MultiKey) it.next();
                Double deltaB_i = (Double) k.getKey(0);
                Double freq_i = (Double) k.getKey(1);
                if (deltaB_i.doubleValue() == deltaB && freq_i.doubleValue() == freq) {
                    keys.add(k);
                    Double hdc_i = (Double) k.getKey(2);
                    if (!presenceFlag) {
                        //First matching point is the initial nearest point
                        nearestPoint = hdc_i;
                        presenceFlag = true;
                    } else {
                        if (Math.abs(hdc_i - hdc) < Math.abs(nearestPoint - hdc)) {
                            nearestPoint = hdc_i;
                        }
                    }
                }
            }

            if (presenceFlag) {
                hdcPoints = new double[]{nearestPoint};
            } else {
                // NaN means no point matched delta-B and frequency. keys is then empty, so
                // tempPoints comes out empty and hdctemp null.
                hdcPoints = new double[]{Double.NaN};
            }
        }

        //Keys whose hdc differs from the nearest hdc point
        List<MultiKey> otherKeys = new ArrayList<>();
        double a = 0, b = 0;
        double[] tempPoints;
        {
            boolean presenceFlag_a = false, presenceFlag_b = false;
            a = 0;
            b = 0;
            for (MultiKey k : keys) {
                Double hdc_i = (Double) k.getKey(2);
                if (hdc_i == nearestPoint) {
                    Double temp_i = (Double) k.getKey(3);
                    // Pass two looks only at points at the nearest HDC. It finds the closest
                    // temperature at or below temp (a) and the closest one above it (b).
                    if (temp_i <= temp) {
                        if (!presenceFlag_a) {
                            //First point at or below temp becomes "a"
                            a = temp_i;
                            presenceFlag_a = true;
                        } else {
                            if (Math.abs(temp_i - temp) < Math.abs(a - temp)) {
                                a = temp_i;
                            }
                        }
                    } else {
                        //temp_i>temp
                        if (!presenceFlag_b) {
                            //First point above temp becomes "b"
                            b = temp_i;
                            presenceFlag_b = true;
                        } else {
                            if (Math.abs(temp_i - temp) < Math.abs(b - temp)) {
                                b = temp_i;
                            }
                        }
                    }
                } else {
                    otherKeys.add(k);
                }
                
            }

            if (!presenceFlag_a && !presenceFlag_b) {
                tempPoints = new double[0];
            } else if (!presenceFlag_a) {
                tempPoints = new double[]{b};
            } else if (!presenceFlag_b) {
                tempPoints = new double[]{a};
            } else if (Math.abs(temp - a) < Math.abs(temp - b)) {
                tempPoints = new double[]{a, b};
            } else {
                tempPoints = new double[]{b, a};
            }
        }

        double[] hdctemp;

        if (tempPoints.length > 0) {
            boolean presenceFlag_tempAt = false;
            double tempAt = 0;
            boolean presenceFlag_hdcAtTemp = false;
            double hdcAtTemp = 0;

            // Pass three runs over points at other HDC values. tempAt becomes the temperature
            // nearest tempPoints[0], and hdcAtTemp the HDC nearest hdc among points at that
            // temperature. Moving tempAt resets hdcAtTemp to the new point's HDC through the check
            // below the inner branches.
            for (MultiKey k : otherKeys) {
                Double hdc_i = (Double) k.getKey(2);
                Double temp_i = (Double) k.getKey(3);

                if (presenceFlag_tempAt) {
                    if (Math.abs(temp_i - tempPoints[0]) < Math.abs(tempAt - tempPoints[0])) {
                        tempAt = temp_i;
                        presenceFlag_hdcAtTemp = false;
                    } else if (temp_i == tempAt) {
                        if (presenceFlag_hdcAtTemp) {
                            if (Math.abs(hdc_i - hdc) < Math.abs(hdcAtTemp - hdc)) {
                                hdcAtTemp = hdc_i;
                                presenceFlag_hdcAtTemp = true;
                            }
                        }
                    }
                } else {
                    tempAt = temp_i;
                    presenceFlag_tempAt = true;
                }

                if (!presenceFlag_hdcAtTemp) {
                    hdcAtTemp = hdc_i;
                    presenceFlag_hdcAtTemp = true;
                }
            } //end for

            // Null when every matching point shares the nearest HDC, since otherKeys is then
            // empty.
            if (presenceFlag_tempAt && presenceFlag_hdcAtTemp) {
                hdctemp = new double[]{hdcAtTemp, tempAt};
            } else {
                hdctemp = null;
            }
        } else {
            hdctemp = null;
        }

        return new double[][]{hdcPoints, tempPoints, hdctemp};
    }
}
