/*
 * Runs the loss-map look-ups of one magnetic material over a JDBC connection it is given. The
 * constructor prepares twenty-two statements once and keeps them as fields. Every public method
 * rebinds all the parameters it uses, then executes, reads the rows and closes the result set, so
 * no call depends on bindings an earlier call left behind. checkLossMapCompleteness compares row
 * counts and then walks the flux density by frequency grid; the four getTwoClosest... methods
 * share one helper that caps the rows at two; the remaining reads return one value, one record or
 * a filtered set of records. An SQLException is shown in an error dialog and turned into a null,
 * -1.0 or NaN result.
 */
package gecko.geckodb;

import gecko.geckodb.query.LossMapStatements;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Wraps the shared database connection for use on other threads. It prepares its own copies of
 * the loss map read statements, so it shares no statement state (parameters, max rows) with
 * GeckoDB, and reads the loss map as GeckoDB does.
 */
public class GeckoDBConnection {

    /**
     * The five count statements serve checkLossMapCompleteness; each is bound with the material id
     * as parameter 1 and the high-frequency flag as parameter 2 and is read through a named count
     * column of its first row.
     */
    private final PreparedStatement countDistinctDeltaB;
    private final PreparedStatement countDistinctFrequency;
    private final PreparedStatement countDistinctTemperature;
    private final PreparedStatement countDistinctHdc;
    private final PreparedStatement countLossMapEntries;
    /**
     * The distinct flux density and frequency statements give the two grid axes that
     * checkLossMapCompleteness walks, and selectLossMapPoint then tests one grid point at a time.
     */
    private final PreparedStatement selectDistinctDeltaB;
    private final PreparedStatement selectDistinctFrequency;
    private final PreparedStatement selectLossMapPoint;
    /**
     * The Below and AtOrAbove pairs serve getTwoClosest; the public method picks one of each pair
     * by its atOrAbove flag, and both are bound with the reference value in parameters 3 and 4.
     */
    private final PreparedStatement selectDeltaBBelow;
    private final PreparedStatement selectDeltaBAtOrAbove;
    private final PreparedStatement selectFrequencyBelow;
    private final PreparedStatement selectFrequencyAtOrAbove;
    private final PreparedStatement selectHdcBelow;
    private final PreparedStatement selectHdcAtOrAbove;
    private final PreparedStatement selectTemperatureBelow;
    private final PreparedStatement selectTemperatureAtOrAbove;
    /**
     * Looks up the stored P_VOL at one exact point given by flux density, frequency, temperature
     * and DC bias.
     */
    private final PreparedStatement selectLossValue;
    /**
     * Used by getClosestHDCMeasurement, which reads only the HDC column of the first row.
     */
    private final PreparedStatement selectClosestHdc;
    /**
     * This statement and the next are used only by
     * getTwoClosestTemperatureMeasurementsAboveAndBelow, which limits each to a single row.
     */
    private final PreparedStatement selectTemperatureAboveClosest;
    private final PreparedStatement selectTemperatureBelowClosest;
    /**
     * Takes twelve parameters: two sets of material, data set, flux density and frequency, bound
     * by getSecondClosestHDCandTemperaturePair.
     */
    private final PreparedStatement selectClosestHdcTemperaturePair;
    /**
     * Bound with six parameters by getThreeClosestMeasurements, which filters every row it
     * returns.
     */
    private final PreparedStatement selectThreeClosestMeasurements;

    /**
     * Any SQLException while preparing propagates to the caller, so a constructed instance has all
     * twenty-two statements ready.
     */
    public GeckoDBConnection(Connection connection) throws SQLException {
        countDistinctDeltaB = connection.prepareStatement(LossMapStatements.COUNT_DISTINCT_DELTA_B_ENTRIES);
        countDistinctFrequency = connection.prepareStatement(LossMapStatements.COUNT_DISTINCT_FREQ_ENTRIES);
        countDistinctTemperature = connection.prepareStatement(LossMapStatements.COUNT_DISTINCT_TEMP_ENTRIES);
        countDistinctHdc = connection.prepareStatement(LossMapStatements.COUNT_DISTINCT_HDC_ENTRIES);
        countLossMapEntries = connection.prepareStatement(LossMapStatements.COUNT_ALL_ENTRIES);
        selectDistinctDeltaB = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_DELTA_B);
        // Scrollable because checkLossMapCompleteness rewinds it with beforeFirst, as in GeckoDB.
        selectDistinctFrequency = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_FREQ,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        selectLossMapPoint = connection.prepareStatement(LossMapStatements.SELECT_BY_ID_DELTA_B_FREQ);
        selectDeltaBBelow = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_DELTA_B_BELOW);
        selectDeltaBAtOrAbove = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_DELTA_B_FROM);
        selectFrequencyBelow = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_FREQ_BELOW);
        selectFrequencyAtOrAbove = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_FREQ_FROM);
        selectHdcBelow = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_HDC_BELOW);
        selectHdcAtOrAbove = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_HDC_FROM);
        selectTemperatureBelow = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_TEMP_BELOW);
        selectTemperatureAtOrAbove = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_TEMP_FROM);
        selectLossValue = connection.prepareStatement(LossMapStatements.SELECT_P_VOL);
        selectClosestHdc = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_HDC_BY_DELTA_B_FREQ);
        selectTemperatureAboveClosest = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_TEMP_ABOVE);
        selectTemperatureBelowClosest = connection.prepareStatement(LossMapStatements.SELECT_DISTINCT_TEMP_AT_OR_BELOW);
        selectClosestHdcTemperaturePair = connection.prepareStatement(LossMapStatements.SELECT_NEAREST_HDC_BY_DELTA_B_FREQ_TEMP);
        selectThreeClosestMeasurements = connection.prepareStatement(LossMapStatements.SELECT_NEAREST_POINT_BY_ID_HF);
    }

    /**
     * Shows the message in a modal dialog with no parent frame; each caller then returns its own
     * failure value.
     */
    private void showSqlError(String what, String message) {
        JOptionPane.showMessageDialog(null, "Error with " + what + "\n" + message, "Database SQL Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reads at most the first row of the result set and closes it, as GeckoDB does. Returns null
     * when there are no rows. The loss map has no BLOB columns.
     */
    private GeneralDBRecord toGeneralDBRecord(ResultSet rs) throws SQLException {
        // The metadata is read before rs.next(), so the record is sized to the column count first
        // and simply dropped when no row follows.
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        GeneralDBRecord record = new GeneralDBRecord(columns);
        if (rs.next()) {
            for (int i = 1; i <= columns; i++) {
                // JDBC columns are numbered from 1, and setField gets the same 1-based index
                // together with the column's name, type name and value.
                record.setField(i, rsmd.getColumnName(i), rsmd.getColumnTypeName(i), rs.getObject(i));
            }
        } else {
            // Null tells callers such as getSecondClosestHDCandTemperaturePair that no row
            // matched.
            record = null;
        }
        // The result set is closed here, so callers must not read from rs after this method
        // returns.
        rs.close();
        return record;
    }

    /**
     * Like toGeneralDBRecord, but collects every row.
     */
    private List toRecordList(ResultSet rs) throws SQLException {
        // One metadata read serves all rows; a fresh record is built per row so list entries never
        // share fields.
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        List list = new ArrayList();
        while (rs.next()) {
            GeneralDBRecord record = new GeneralDBRecord(columns);
            for (int i = 1; i <= columns; i++) {
                record.setField(i, rsmd.getColumnName(i), rsmd.getColumnTypeName(i), rs.getObject(i));
            }
            // Rows keep the order the query returned them in, which getThreeClosestMeasurements
            // treats as its ranking.
            list.add(record);
        }
        rs.close();
        return list;
    }

    /**
     * Classifies one data set of one material: EMPTY with no rows, FULL when the row count equals
     * the product of the four distinct-value counts, NONE when some flux density and frequency
     * pair has no row, PARTIAL otherwise, and null after a database error. Example: 3 flux
     * densities, 4 frequencies, 2 temperatures and 1 DC bias give 3*4*2*1 = 24; 24 rows is FULL,
     * while 20 rows leads to the grid walk below.
     */
    public LossMap.Completeness checkLossMapCompleteness(int id, boolean highFrequency) {
        try {
            countDistinctDeltaB.setInt(1, id);
            countDistinctDeltaB.setBoolean(2, highFrequency);
            ResultSet result = countDistinctDeltaB.executeQuery();
            // The count is taken from the first row without testing next(), and is read by its
            // column alias.
            result.next();
            int deltaBEntries = result.getInt("deltaBEntries");
            result.close();
            countDistinctFrequency.setInt(1, id);
            countDistinctFrequency.setBoolean(2, highFrequency);
            result = countDistinctFrequency.executeQuery();
            result.next();
            int freqEntries = result.getInt("freqEntries");
            result.close();
            countDistinctTemperature.setInt(1, id);
            countDistinctTemperature.setBoolean(2, highFrequency);
            result = countDistinctTemperature.executeQuery();
            result.next();
            int tempEntries = result.getInt("tempEntries");
            result.close();
            countDistinctHdc.setInt(1, id);
            countDistinctHdc.setBoolean(2, highFrequency);
            result = countDistinctHdc.executeQuery();
            result.next();
            int hdcEntries = result.getInt("hdcEntries");
            result.close();
            countLossMapEntries.setInt(1, id);
            countLossMapEntries.setBoolean(2, highFrequency);
            result = countLossMapEntries.executeQuery();
            result.next();
            int entries = result.getInt("totalEntries");
            result.close();
            // The empty case is tested before the product, because with no rows every count is 0
            // and the product 0 would also match.
            if (entries == 0) {
                return LossMap.Completeness.EMPTY;
            } else if (entries == deltaBEntries * freqEntries * tempEntries * hdcEntries) {
                return LossMap.Completeness.FULL;
            } else {
                // Check for surfaces one by one
                selectDistinctDeltaB.setInt(1, id);
                // The axis queries are bound with the same id and flag as the counts, so they
                // describe the same data set.
                selectDistinctDeltaB.setBoolean(2, highFrequency);
                ResultSet deltaBResult = selectDistinctDeltaB.executeQuery();
                selectDistinctFrequency.setInt(1, id);
                selectDistinctFrequency.setBoolean(2, highFrequency);
                ResultSet freqResult = selectDistinctFrequency.executeQuery();

                double currentDeltaB;
                double currentFreq;
                // Parameters 1 and 2 of the point query stay fixed for the whole walk; only 3
                // (flux density) and 4 (frequency) change per point.
                selectLossMapPoint.setInt(1, id);
                selectLossMapPoint.setBoolean(2, highFrequency);

                while (deltaBResult.next()) {
                    // Every flux density is checked against the whole frequency list, so the inner
                    // loop restarts before the first row each time.
                    freqResult.beforeFirst();
                    currentDeltaB = deltaBResult.getDouble("DELTA_B");
                    selectLossMapPoint.setDouble(3, currentDeltaB);
                    while (freqResult.next()) {
                        currentFreq = freqResult.getDouble("FREQ");
                        selectLossMapPoint.setDouble(4, currentFreq);
                        ResultSet r = selectLossMapPoint.executeQuery();
                        // One missing pair ends the walk at once: all three result sets are closed
                        // and NONE is returned. Example: flux densities {0.1, 0.2} and frequencies
                        // {1000, 2000}; if no row has 0.2 at 2000, the answer is NONE.
                        if (!r.next()) {
                            r.close();
                            deltaBResult.close();
                            freqResult.close();
                            return LossMap.Completeness.NONE;
                        }
                        r.close();
                    }
                }
                freqResult.close();
                deltaBResult.close();
                // Every flux density and frequency pair has at least one row, so the mismatch with
                // the product lies in the other two dimensions; this counts as PARTIAL.
                return LossMap.Completeness.PARTIAL;

            }
        } catch (SQLException ex) {
            showSqlError("checking for loss map completeness:", ex.getMessage());
        }
        // Reached only after the error dialog was shown; callers must handle null.
        return null;
    }

    /**
     * atOrAbove picks the statement for the side of the reference to search; the result holds 0, 1
     * or 2 values in query order, or is null after an error.
     */
    public double[] getTwoClosestDeltaBMeasurements(int id, boolean highFrequency, double referenceDeltaB, boolean atOrAbove) {
        return getTwoClosest(atOrAbove ? selectDeltaBAtOrAbove : selectDeltaBBelow, id, highFrequency,
                referenceDeltaB, "DELTA_B", "flux density");
    }

    /**
     * Frequencies come from column FREQ; the error text names them as frequency.
     */
    public double[] getTwoClosestFrequencyMeasurements(int id, boolean highFrequency, double referenceFreq, boolean atOrAbove) {
        return getTwoClosest(atOrAbove ? selectFrequencyAtOrAbove : selectFrequencyBelow, id, highFrequency,
                referenceFreq, "FREQ", "frequency");
    }

    /**
     * Temperatures come from column TEMP.
     */
    public double[] getTwoClosestTemperatureMeasurements(int id, boolean highFrequency, double referenceTemperature, boolean atOrAbove) {
        return getTwoClosest(atOrAbove ? selectTemperatureAtOrAbove : selectTemperatureBelow, id, highFrequency,
                referenceTemperature, "TEMP", "temperature");
    }

    /**
     * DC bias values come from column HDC; the error text calls them DC bias.
     */
    public double[] getTwoClosestHDCMeasurements(int id, boolean highFrequency, double referenceHDC, boolean atOrAbove) {
        return getTwoClosest(atOrAbove ? selectHdcAtOrAbove : selectHdcBelow, id, highFrequency,
                referenceHDC, "HDC", "DC bias");
    }

    /** Runs one side's statement of the four getTwoClosest... reads. */
    private double[] getTwoClosest(PreparedStatement statement, int id, boolean highFrequency, double reference,
            String column, String what) {
        try {
            // setMaxRows persists on the statement, so every execution sets its own limit.
            statement.setMaxRows(2);
            // The reference value goes into both parameter 3 and parameter 4.
            statement.setInt(1, id);
            statement.setBoolean(2, highFrequency);
            statement.setDouble(3, reference);
            statement.setDouble(4, reference);
            ResultSet r = statement.executeQuery();
            // readClosestValues leaves the result set open, so it is closed here.
            double[] results = readClosestValues(r, column);
            r.close();
            return results;
        } catch (SQLException ex) {
            // The what text completes the message, for example "getting two closest frequency
            // measurements:".
            showSqlError("getting two closest " + what + " measurements:", ex.getMessage());
        }
        return null;
    }

    /**
     * Reads at most two rows, in query order, from the named column and returns an array of length
     * 0, 1 or 2; it neither limits nor closes the result set, which callers do.
     */
    private double[] readClosestValues(ResultSet r, String column) throws SQLException {
        if (r.next()) {
            double firstClosest = r.getDouble(column);
            if (r.next()) {
                double secondClosest = r.getDouble(column);
                return new double[]{firstClosest, secondClosest};
            } else {
                return new double[]{firstClosest};
            }
        }
        return new double[]{};
    }

    /**
     * -1.0 stands for both a missing row and a database error, so callers cannot tell the two
     * apart from the value alone.
     */
    public double getLossMeasurement(int id, boolean highFrequency, double deltaB, double frequency, double hdc, double temperature) {
        try {
            selectLossValue.setInt(1, id);
            selectLossValue.setBoolean(2, highFrequency);
            selectLossValue.setDouble(3, deltaB);
            selectLossValue.setDouble(4, frequency);
            // Temperature goes into parameter 5 and DC bias into parameter 6, the reverse of the
            // argument order.
            selectLossValue.setDouble(5, temperature);
            selectLossValue.setDouble(6, hdc);
            ResultSet result = selectLossValue.executeQuery();
            double value;
            if (result.next()) {
                // Only the first matching row is read.
                value = result.getDouble("P_VOL");
            } else {
                value = -1.0;
            }
            result.close();
            return value;

        } catch (SQLException ex) {
            showSqlError("retrieving loss measurement:", ex.getMessage());
        }
        return -1.0;
    }

    /**
     * Returns the HDC value of the first row for this material, data set, flux density, frequency
     * and reference DC bias, or NaN when there is no row or on error; test it with Double.isNaN,
     * since NaN never equals itself.
     */
    public double getClosestHDCMeasurement(int id, boolean highFrequency, double deltaB, double frequency, double hdc) {

        try {
            selectClosestHdc.setInt(1, id);
            selectClosestHdc.setBoolean(2, highFrequency);
            selectClosestHdc.setDouble(3, deltaB);
            selectClosestHdc.setDouble(4, frequency);
            selectClosestHdc.setDouble(5, hdc);
            ResultSet r = selectClosestHdc.executeQuery();
            double result;
            if (r.next()) {
                result = r.getDouble("HDC");
            } else {
                result = Double.NaN;
            }
            r.close();
            return result;

        } catch (SQLException ex) {
            showSqlError("getting closest DC bias measurement:", ex.getMessage());
        }
        return Double.NaN;
    }

    /**
     * Returns up to two temperatures with the nearer one first, a single value when only one side
     * has a row, an empty array when neither has, and null on error.
     */
    public double[] getTwoClosestTemperatureMeasurementsAboveAndBelow(int id, boolean hfdata, double deltaB, double freq, double hdc, double temp) {
        /*  This method finds the closest temperature measurement above and the
        closest at or below a given measurement point at the given flux
        density, frequency and DC bias. It doesn't check whether there are
        measurements closer in other measurement dimensions.
        */
        try {
            // Find closest above                        
            selectTemperatureAboveClosest.setInt(1, id);
            selectTemperatureAboveClosest.setBoolean(2, hfdata);
            selectTemperatureAboveClosest.setDouble(3, deltaB);
            selectTemperatureAboveClosest.setDouble(4, freq);
            selectTemperatureAboveClosest.setDouble(5, hdc);
            selectTemperatureAboveClosest.setDouble(6, temp);
            selectTemperatureAboveClosest.setDouble(7, temp);
            // The row limit persists on the statement, so it is set on every call; with 1,
            // readClosestValues returns at most one value per side.
            selectTemperatureAboveClosest.setMaxRows(1);
            ResultSet r = selectTemperatureAboveClosest.executeQuery();
            double[] aboveTemp = readClosestValues(r, "TEMP");
            r.close();

            // Find closest below
            selectTemperatureBelowClosest.setInt(1, id);
            selectTemperatureBelowClosest.setBoolean(2, hfdata);
            selectTemperatureBelowClosest.setDouble(3, deltaB);
            selectTemperatureBelowClosest.setDouble(4, freq);
            selectTemperatureBelowClosest.setDouble(5, hdc);
            // As for the query above, the reference temperature goes into both parameter 6 and
            // parameter 7.
            selectTemperatureBelowClosest.setDouble(6, temp);
            selectTemperatureBelowClosest.setDouble(7, temp);
            selectTemperatureBelowClosest.setMaxRows(1);
            ResultSet r2 = selectTemperatureBelowClosest.executeQuery();
            double[] belowTemp = readClosestValues(r2, "TEMP");
            r2.close();

            double[] finalResultArray;
            // The three one-sided cases pass on whichever array holds a value, or an empty array.
            if (aboveTemp.length == 0 && belowTemp.length > 0) {
                finalResultArray = belowTemp;
            } else if (belowTemp.length == 0 && aboveTemp.length > 0) {
                finalResultArray = aboveTemp;
            } else if (aboveTemp.length == 0 && belowTemp.length == 0) {
                finalResultArray = new double[]{};
            } else {
                // Both exist. Put the one closer to temp first
                finalResultArray = new double[2];                
                // Ties go to the lower side. Example: with temp 30, above 40 and below 20, 10 < 10
                // is false, so the result is {20, 40}; with above 32, 2 < 10 holds, so it is {32,
                // 20}.
                if (Math.abs(aboveTemp[0] - temp) < Math.abs(belowTemp[0] - temp)) {
                    finalResultArray[0] = aboveTemp[0];
                    finalResultArray[1] = belowTemp[0];
                } else {
                    finalResultArray[0] = belowTemp[0];
                    finalResultArray[1] = aboveTemp[0];
                }
            }
            return finalResultArray;
        } catch (SQLException ex) {
            showSqlError("getting closest temperature measurements:", ex.getMessage());
        }
        return null;

    }

    /**
     * Returns the first row of a query bound with two sets of material, data set, flux density and
     * frequency: the first followed by the reference temperature, the second by the excluded DC
     * bias twice and then the reference DC bias; null when no row matches or on error.
     */
    public GeneralDBRecord getSecondClosestHDCandTemperaturePair(int id, boolean hfdata, double deltaB, double freq, double excludedHDC, double refHDC, double refTemperature) {
        try {
            selectClosestHdcTemperaturePair.setInt(1, id);
            selectClosestHdcTemperaturePair.setBoolean(2, hfdata);
            selectClosestHdcTemperaturePair.setDouble(3, deltaB);
            selectClosestHdcTemperaturePair.setDouble(4, freq);
            selectClosestHdcTemperaturePair.setDouble(5, refTemperature);
            selectClosestHdcTemperaturePair.setInt(6, id);
            selectClosestHdcTemperaturePair.setBoolean(7, hfdata);
            selectClosestHdcTemperaturePair.setDouble(8, deltaB);
            selectClosestHdcTemperaturePair.setDouble(9, freq);
            selectClosestHdcTemperaturePair.setDouble(10, excludedHDC);
            selectClosestHdcTemperaturePair.setDouble(11, excludedHDC);
            selectClosestHdcTemperaturePair.setDouble(12, refHDC);

            ResultSet r = selectClosestHdcTemperaturePair.executeQuery();
            // toGeneralDBRecord reads the first row and closes the result set.
            return toGeneralDBRecord(r);
        } catch (SQLException ex) {
            showSqlError("finding closest temperature and HDC measurement pair:", ex.getMessage());
        }
        return null;
    }

    /**
     * Returns three records ordered by the weighted distance of SELECT_NEAREST_POINT_BY_ID_HF. The
     * second and third must each differ from the earlier picks in both DELTA_B and FREQ. Any slot
     * with no qualifying row stays null, and the array always has length 3.
     */
    public GeneralDBRecord[] getThreeClosestMeasurements(int id, boolean hfdata, double deltaB, double freq, double hdc,
            double temp) {
        try {
            selectThreeClosestMeasurements.setInt(1, id);
            selectThreeClosestMeasurements.setBoolean(2, hfdata);
            selectThreeClosestMeasurements.setDouble(3, deltaB);
            selectThreeClosestMeasurements.setDouble(4, freq);
            selectThreeClosestMeasurements.setDouble(5, temp);
            selectThreeClosestMeasurements.setDouble(6, hdc);

            // Every candidate row is loaded before the filtering below, and toRecordList closes
            // the result set.
            List list = toRecordList(selectThreeClosestMeasurements.executeQuery());

            GeneralDBRecord firstClosest = null;
            GeneralDBRecord secondClosest = null;
            GeneralDBRecord thirdClosest = null;

            // These 0.0 start values are never compared: each is read only after its matching
            // record has been set.
            double firstClosestDeltaB = 0.0;
            double firstClosestFrequency = 0.0;
            double secondClosestDeltaB = 0.0;
            double secondClosestFrequency = 0.0;

            for (GeneralDBRecord r : (List<GeneralDBRecord>) list) {
                if (firstClosest == null) {
                    firstClosest = r;
                    // The casts require the driver to return DELTA_B and FREQ as Double values.
                    firstClosestDeltaB = (Double) firstClosest.getFieldData("DELTA_B");
                    firstClosestFrequency = (Double) firstClosest.getFieldData("FREQ");
                    continue;
                }
                if (secondClosest == null) {
                    double currentDeltaB = (Double) r.getFieldData("DELTA_B");
                    double currentFreq = (Double) r.getFieldData("FREQ");
                    // Both coordinates must differ, so sharing either the flux density or the
                    // frequency of the first pick skips the row. Example: with a first pick at
                    // (0.1 T, 1000 Hz), (0.1, 2000) is skipped and (0.2, 2000) becomes the second.
                    if (currentDeltaB != firstClosestDeltaB && currentFreq != firstClosestFrequency) {
                        secondClosest = r;
                        secondClosestDeltaB = (Double) secondClosest.getFieldData("DELTA_B");
                        secondClosestFrequency = (Double) secondClosest.getFieldData("FREQ");
                    }
                    continue;
                }
                double currentDeltaB = (Double) r.getFieldData("DELTA_B");
                double currentFreq = (Double) r.getFieldData("FREQ");
                // Continuing the example, (0.2, 3000) is skipped for sharing the second pick's
                // flux density, and (0.3, 5000) becomes the third.
                if (currentDeltaB != firstClosestDeltaB && currentFreq != firstClosestFrequency
                        && currentDeltaB != secondClosestDeltaB && currentFreq != secondClosestFrequency) {
                    thirdClosest = r;
                    // The loop stops at the third pick, and the remaining rows are not examined.
                    break;
                }
            }

            // A null slot means too few rows met the rules.
            return new GeneralDBRecord[]{firstClosest, secondClosest, thirdClosest};

        } catch (SQLException ex) {
            showSqlError("finding three closest loss measurements:", ex.getMessage());
        }
        return null;
    }
}
