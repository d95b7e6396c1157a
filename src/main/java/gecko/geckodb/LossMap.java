package gecko.geckodb;

import java.util.List;

/**
 * Cores are described by various forms of Steinmetz equations.
 * This class is used to load measurement data from the database
 * to generate the various coefficients for the core so that it can be
 * simulated within the software.
 */
public class LossMap {
	/**
	 * Allows the completeness of the database to be indicated
	 */
	public enum Completeness {FULL, PARTIAL, NONE, EMPTY};
	/**
	 * Loss map ID in database
	 */
	private final int lossMapId;
	/**
	 * Loss map user supplied label
	 */
	private final String label;
	/**
	 * Gecko database object
	 */
	private final GeckoDB database;
	/**
	 * Gecko database connection object
	 */
	private GeckoDBConnection connection;
	/**
	 * Indicates whether full database access is possible
	 */
	private final boolean fullDbAccess;
	/**
	 * True if loss map is in memory
	 */
	private boolean loadedIntoMemory = false;
	/**
	 * Memory version of the high frequency loss map
	 */
	private SparseLossMap hfMemoryMap;
	/**
	 * Memory version of the low frequency loss map
	 */
	private SparseLossMap lfMemoryMap;
	/**
	 * State of the high frequency loss map
	 */
	private Completeness hfState;
	/**
	 * State of the low frequency loss map
	 */
	private Completeness lfState;
	/**
	 * Indicates if the brackets for temperature and DC-bias have been sorted
	 * so they are bounded
	 */
	private boolean bracketsSorted = false;
	/**
	 * Constructor when full database access is allowed
	 * @param lossMapId loss map ID in database
	 * @param label loss map user supplied label
	 * @param database gecko database object
	 */
	public LossMap(int lossMapId, String label, GeckoDB database) {
		// Full access reads completeness from the database immediately, so construction fails if
		// the database cannot be reached.
		this.lossMapId = lossMapId;
		this.label = label;
		this.database = database;
		fullDbAccess = true;
		loadCompleteness();
	}
	/**
	 * Constructor when limited access is allowed
	 * @param lossMapId loss map ID in database
	 * @param label loss map user supplied label
	 * @param database gecko database object
	 * @param useGeckoDBConnection true if the database connection object is used
	 * instead of full database access
	 */
	public LossMap(int lossMapId, String label, GeckoDB database, boolean useGeckoDBConnection) {
		this.lossMapId = lossMapId;
		this.label = label;
		this.database = database;
		if(useGeckoDBConnection) {
			this.fullDbAccess = false;
			// The connection must be set before loadCompleteness, which reads through it when
			// fullDbAccess is false.
			connection = database.getGeckoDBConnectionObject();
		} else {
			this.fullDbAccess = true;
		}
		loadCompleteness();
	}
	/**
	 * Memory copy of loss map
	 * @param lossMapId loss map ID in database
	 * @param label loss map user supplied label
	 * @param lfState state of the low frequency loss map
	 * @param hfState state of the high frequency loss map
	 * @param lfMemoryMap low frequency memory loss map
	 * @param hfMemoryMap high frequency memory loss map
	 */
	private LossMap(int lossMapId, String label, Completeness lfState, 
			Completeness hfState, SparseLossMap lfMemoryMap, 
			SparseLossMap hfMemoryMap) {
		// This constructor is used only by deepCopy, for objects already held in memory.
		this.lossMapId = lossMapId;
		this.label = label;
		this.database = null;
		this.fullDbAccess = false;
		this.hfState = hfState;
		this.lfState = lfState;
		loadedIntoMemory = true;
		this.lfMemoryMap = lfMemoryMap;
		this.hfMemoryMap = hfMemoryMap;
	}
	/**
	 * Loads the loss map completeness states (are they full, partial, empty etc...)
	 */
	private void loadCompleteness() {
		if(fullDbAccess) {
			// Each band is checked separately; true selects high frequency and false low
			// frequency.
			hfState = database.checkLossMapCompleteness(lossMapId, true);
			lfState = database.checkLossMapCompleteness(lossMapId, false);
		} else {
			hfState = connection.checkLossMapCompleteness(lossMapId, true);
			lfState = connection.checkLossMapCompleteness(lossMapId, false);
		}
	}
	/**
	 * Completeness of the high frequency data
	 * @return completeness of the high frequency data
	 */
	public Completeness getHFLossMapState() {
		return hfState;
	}
	/**
	 * Completeness of the low frequency data
	 * @return completeness of the low frequency data
	 */
	public Completeness getLFLossMapState() {
		return lfState;
	}
	/**
	 * If the user requests a copy of the loss map to be saved in memory for quicker
	 * access then this method should be called to initialise the memory version of
	 * the loss map. This method will load the entire loss map into memory and should
	 * be used with caution
	 * @throws SparseLossMapException thrown if connection object used and not true
	 * database access object
	 */
	public void loadLossMapIntoMemory() throws SparseLossMapException {
		if(fullDbAccess) {
			// If either band is NONE, neither band is loaded and loadedIntoMemory stays false. As
			// a result, a memory copy never holds a NONE state, and the three-point path never
			// runs on an object without a database.
			if(hfState != Completeness.NONE && lfState != Completeness.NONE) {
				// When both bands are EMPTY there is nothing to hold, so the object keeps using
				// the database.
				if(hfState == Completeness.EMPTY && lfState == Completeness.EMPTY) {
					lfMemoryMap = null;
					hfMemoryMap = null;
					loadedIntoMemory = false;
				} else {
					// An EMPTY band gets a null map while the other band is still loaded. The
					// extract paths return null for the null band.
					if(hfState == Completeness.EMPTY) {
						hfMemoryMap = null;
					} else {
						List hfPowerLosses = database.getMagneticMaterialLossMeasurements(lossMapId, true);
						double hfDeltaBs[] = database.getUniqueDeltaBMeasurements(lossMapId, true);
						double hfFrequencies[] = database.getUniqueFrequencyMeasurements(lossMapId, true);
						double hfHDCs[] = database.getUniqueHDCMeasurements(lossMapId, true);
						double hfTemperatures[] = database.getUniqueTemperatureMeasurements(lossMapId, true);
						hfMemoryMap = new SparseLossMap(true, hfState, hfDeltaBs, hfFrequencies, hfHDCs,
								hfTemperatures, hfPowerLosses);
					}
					if(lfState == Completeness.EMPTY) {
						lfMemoryMap = null;
					} else {
						List lfPowerLosses = database.getMagneticMaterialLossMeasurements(lossMapId, false);
						double lfDeltaBs[] = database.getUniqueDeltaBMeasurements(lossMapId, false);
						double lfFreqs[] = database.getUniqueFrequencyMeasurements(lossMapId, false);
						double lfHDCs[] = database.getUniqueHDCMeasurements(lossMapId, false);
						double lfTemperatures[] = database.getUniqueTemperatureMeasurements(lossMapId, false);
						lfMemoryMap = new SparseLossMap(false, lfState, lfDeltaBs, lfFreqs, lfHDCs,
								lfTemperatures, lfPowerLosses);
					}

					// The flag is set only after both maps are built. If a load throws partway,
					// the object stays in database mode.
					loadedIntoMemory = true;
				}
			} else {
				lfMemoryMap = null;
				hfMemoryMap = null;
				loadedIntoMemory = false;
			}
		} else {
			// A connection-only object, including any copy made by deepCopy, cannot load into
			// memory.
			throw new SparseLossMapException("Full DB access is required for loading"
					+ " a memory map into memory!");
		}
	}
	/**
	 * Extract the Steinmetz equation parameters from the sparse loss map. The most
	 * suitable bracketing points are selected and interpolation performed to find the
	 * loss.
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB core material flux swing (T)
	 * @param freq core material frequency (Hz)
	 * @param hdc core material DC bias (the average of the flux components) (T)
	 * @param temp core material temperature (degrees Celsius)
	 * @return the Steinmetz equation parameters in a double array [k, alpha and beta]
	 * @throws SparseLossMapException there has been an error in processing the request
	 */
	public double[] extractSteinmetzParameters(boolean hf, double deltaB, double freq, 
			double hdc, double temp) throws SparseLossMapException {
		Completeness state;
		if(hf) {
			state = hfState;
		} else {
			state = lfState;
		}

		// EMPTY returns null, and the full and partial paths can also return null when this band
		// has no memory map, so callers must handle null. NONE falls back to a direct three-point
		// fit.
		if(state == Completeness.FULL) {
			return extractFullParameters(hf, deltaB, freq, hdc, temp);
		} else if(state == Completeness.PARTIAL) {
			return extractPartialParameters(hf, deltaB, freq, hdc, temp);
		} else if(state == Completeness.NONE) {
			return extractThreePointParameters(hf, deltaB, freq, hdc, temp);
		} else {
			return null;
		}
	}
	/**
	 * Extracts the Steinmetz parameters from a fully populated loss map by bracketing
	 * the query point on all four axes
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB core material flux swing (T)
	 * @param freq core material frequency (Hz)
	 * @param hdc core material DC bias (the average of the flux components) (T)
	 * @param temp core material temperature (degrees Celsius)
	 * @return the Steinmetz equation parameters in a double array [k, alpha and beta]
	 * @throws SparseLossMapException there has been an error in processing the request
	 */
	private double[] extractFullParameters(boolean hf, double deltaB, double freq, 
			double hdc, double temp) throws SparseLossMapException {
		double[] upperDeltaBs;
		double[] lowerDeltaBs;
		// When loadedIntoMemory is true but this band's map is null (its state was EMPTY at load
		// time), null is returned here. The later memory lookups rely on this early return.
		if(loadedIntoMemory) {
			double[][] neighbours;
			if(hf) {
				if (hfMemoryMap == null)
				{
					return null;
				}
				neighbours = hfMemoryMap.deltaBNeighbours(deltaB);
			} else {
				if (lfMemoryMap == null)
				{
					return null;
				}
				neighbours = lfMemoryMap.deltaBNeighbours(deltaB);
			}
			upperDeltaBs = neighbours[0];
			lowerDeltaBs = neighbours[1];
		} else {
			if(fullDbAccess) {
				upperDeltaBs = database.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, true);
				lowerDeltaBs = database.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, false);
			} else {
				upperDeltaBs = connection.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, true);
				lowerDeltaBs = connection.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, false);
			}
		}

		double[] lowerFreqs;
		double[] upperFreqs;
		if(loadedIntoMemory) {
			double[][] neighbours;
			if(hf) {
				neighbours = hfMemoryMap.freqNeighbours(freq);
			} else {
				neighbours = lfMemoryMap.freqNeighbours(freq);
			}
			upperFreqs = neighbours[0];
			lowerFreqs = neighbours[1];
		} else {
			if(fullDbAccess) {
				upperFreqs = database.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, true);
				lowerFreqs = database.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, false);
			} else {
				upperFreqs = connection.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, true);
				lowerFreqs = connection.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, false);
			}
		}

		double[] lowerHdcs;
		double[] upperHdcs;
		if(loadedIntoMemory) {
			double[][] neighbours;
			if(hf) {
				neighbours = hfMemoryMap.hdcNeighbours(hdc);
			} else {
				neighbours = lfMemoryMap.hdcNeighbours(hdc);
			}
			upperHdcs = neighbours[0];
			lowerHdcs = neighbours[1];
		} else {
			if(fullDbAccess) {
				upperHdcs = database.getTwoClosestHDCMeasurements(lossMapId, hf, hdc, true);
				lowerHdcs = database.getTwoClosestHDCMeasurements(lossMapId, hf, hdc, false);
			} else {
				upperHdcs = connection.getTwoClosestHDCMeasurements(lossMapId, hf, hdc, true);
				lowerHdcs = connection.getTwoClosestHDCMeasurements(lossMapId, hf, hdc, false);
			}
		}

		double[] lowerTemps;
		double[] upperTemps;
		if(loadedIntoMemory) {
			double[][] neighbours;
			if(hf) {
				neighbours = hfMemoryMap.tempNeighbours(temp);
			} else {
				neighbours = lfMemoryMap.tempNeighbours(temp);
			}
			upperTemps = neighbours[0];
			lowerTemps = neighbours[1];
		} else {
			if(fullDbAccess) {
				upperTemps = database.getTwoClosestTemperatureMeasurements(lossMapId, hf, temp, true);
				lowerTemps = database.getTwoClosestTemperatureMeasurements(lossMapId, hf, temp, false);
			} else {
				upperTemps = connection.getTwoClosestTemperatureMeasurements(lossMapId, hf, temp, true);
				lowerTemps = connection.getTwoClosestTemperatureMeasurements(lossMapId, hf, temp, false);
			}
		}

		// Any missing neighbour array is treated as an access error. The deltaB value is included
		// to identify the failing query.
		if(upperDeltaBs == null || lowerDeltaBs == null || upperFreqs == null || lowerFreqs == null || 
				upperHdcs == null || lowerHdcs == null || upperTemps == null || lowerTemps == null) {
			String errMsg = "deltaB = " + deltaB;
			throw new SparseLossMapException("There has been an error accessing the loss measurement database.\n" + errMsg);
		}

		// When both sides exist, the first slot holds the nearest value at or above the query and
		// the second slot holds the nearest value below it.
		double deltaBValues[] = selectBracketValues(upperDeltaBs, lowerDeltaBs, deltaB, "flux density");
		double deltaB1 = deltaBValues[0];
		double deltaB2 = deltaBValues[1];
		double freqValues[] = selectBracketValues(upperFreqs, lowerFreqs, freq, "frequency");
		double freq1;
		double freq2;
		// freq1 and freq2 take the slots the other way round from deltaB1 and deltaB2, so for a
		// bracketed query freq1 is the value below and freq2 the value at or above. Temperature
		// and DC bias are swapped in the same way, but interpolateLoss does not depend on their
		// order.
		freq1 = freqValues[1];
		freq2 = freqValues[0];
		double tempValues[] = selectBracketValues(upperTemps, lowerTemps, temp, "temperature");
		double temp1;
		double temp2;
		temp1 = tempValues[1];
		temp2 = tempValues[0];
		double hdcValues[] = selectBracketValues(upperHdcs, lowerHdcs, hdc, "DC bias");
		double hdc1;
		double hdc2;
		hdc1 = hdcValues[1];
		hdc2 = hdcValues[0];

		// Equal flux or frequency brackets would put ln 1 = 0 in a fitSteinmetz denominator. This
		// happens when only one measured value exists on that axis.
		if(deltaB1 == deltaB2 || freq1 == freq2) {
			throw new SparseLossMapException("Loss map does not contain enough entries for\nflux density and frequency!");
		}

		// Three corners are enough: (deltaB1, freq1) and (deltaB1, freq2) fix alpha, and (deltaB1,
		// freq2) and (deltaB2, freq2) fix beta.
		double Pv1 = interpolateLoss(hf, deltaB1, freq1, hdc1, hdc2, temp1, 
				temp2, hdc, temp);
		double Pv2 = interpolateLoss(hf, deltaB1, freq2, hdc1, hdc2, temp1, 
				temp2, hdc, temp);
		double Pv3 = interpolateLoss(hf, deltaB2, freq2, hdc1, hdc2, temp1, 
				temp2, hdc, temp);

		// The fit takes logarithms of loss ratios, so every loss must be strictly positive.
		if(Pv1 <= 0 || Pv2 <= 0 || Pv3 <= 0) {
			String errMsg = "Pv1 = " + Pv1 + ", Pv2 = " + Pv2 + ", Pv3 = " + Pv3
					+ "deltaB1 = " + deltaB1 + ", deltaB2 = " + deltaB2 + "freq1 = " + freq1 
					+ ", freq2 = " + freq2 + "hdc1 = " + hdc1 + ", hdc2 = " + hdc2
					+ "temp1 = " + temp1 + ", temp2 = " + temp2;
			throw new SparseLossMapException("Error accessing loss map - zero or negative power loss:\n" + errMsg);
		}
		return fitSteinmetz(hf, deltaB1, deltaB2, freq1, freq2, Pv1, Pv2, Pv3);
	}
	/**
	 * Interpolates the loss for a specified point on the sparse loss map (deltaB,
	 * freq, hdc and temp). The loss interpolation involves a planar interpolation
	 * between the local points on the sparse loss map. Therefore this method deals
	 * with special cases where one of the dimensions has the same bracketing points.
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB core material flux swing (T)
	 * @param freq core material frequency (Hz)
	 * @param hdc1 first DC bias bracket (T)
	 * @param hdc2 second DC bias bracket (T)
	 * @param temp1 first temperature bracket (degrees Celsius)
	 * @param temp2 second temperature bracket (degrees Celsius)
	 * @param hdc core material DC bias (the average of the flux components) (T)
	 * @param temp core material temperature (degrees Celsius)
	 * @return power loss at the specified point the sparse loss map
	 */
	private double interpolateLoss(boolean hf, double deltaB, double freq, 
			double hdc1, double hdc2, double temp1, double temp2,
			double hdc, double temp) {
		// when the query lies outside a bracket, collapse the bracket onto its nearest value
		if(!bracketsSorted) {
			// A query outside the bracket is clamped to the nearer end instead of extrapolated.
			// With temp1 = 25, temp2 = 100 and temp = 10, both ends become 25; with temp = 120,
			// both become 100. A query that lies inside the bracket leaves it unchanged.
			if(temp1 != temp2) {
				if(temp <= temp1 && temp <= temp2) {
					if(temp1 < temp2) {
						temp2 = temp1;
					} else {
						temp1 = temp2;
					}
				} else if(temp >= temp1 && temp >= temp2) {
					if(temp1 > temp2) {
						temp2 = temp1;
					} else {
						temp1 = temp2; 
					}
				}
			}

			if(hdc1 != hdc2) {
				if(hdc <= hdc1 && hdc <= hdc2) {
					if(hdc1 < hdc2) {
						hdc2 = hdc1;
					} else {
						hdc1 = hdc2;
					}
				} else if(hdc >= hdc1 && hdc >= hdc2) {
					if(hdc1 > hdc2) {
						hdc2 = hdc1;
					} else {
						hdc1 = hdc2;
					}
				}
			}
		}

		// Both axes collapsed means a single measured point is read, with no interpolation.
		if(temp1 == temp2 && hdc1 == hdc2) {
			if(loadedIntoMemory) {
				if(hf) {
					return hfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
				} else {
					return lfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
				}
			}
			if(fullDbAccess) {
				return database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
			} else {
				return connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
			}
		} else if(temp1 == temp2 && hdc1 != hdc2) {   // ...select on hdc
			double Pv1;
			double Pv2;
			if(loadedIntoMemory) {
				if(hf) {
					Pv1 = hfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
					Pv2 = hfMemoryMap.lossAt(deltaB, freq, hdc2, temp1);
				} else {
					Pv1 = lfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
					Pv2 = lfMemoryMap.lossAt(deltaB, freq, hdc2, temp1);
				}
			} else {
				if(fullDbAccess) {	
					Pv1 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
					Pv2 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc2, temp1);
				} else {
					Pv1 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
					Pv2 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc2, temp1);
				}
			}
			// The query lies between hdc1 and hdc2, or they were collapsed above, so this line
			// interpolates rather than extrapolates. A negative result here is not caught locally;
			// it reaches the caller's non-positive check and throws.
			double slope = (Pv2 - Pv1) / (hdc2 - hdc1);
			double intercept = Pv1 - slope * hdc1;
			return slope * hdc + intercept;
		} else if(temp1 != temp2 && hdc1 == hdc2) {   // ...select on temp
			double Pv1;
			double Pv2;
			if(loadedIntoMemory) {
				if(hf) {
					Pv1 = hfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
					Pv2 = hfMemoryMap.lossAt(deltaB, freq, hdc1, temp2);
				} else {
					Pv1 = lfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
					Pv2 = lfMemoryMap.lossAt(deltaB, freq, hdc1, temp2);
				}
			} else {
				if(fullDbAccess) {
					Pv1 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
					Pv2 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp2);
				} else {
					Pv1 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
					Pv2 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp2);
				}
			}
			// For example, losses of 100 at 25 °C and 200 at 100 °C give a slope of 4/3, so 50 °C
			// yields 133.3.
			double slope = (Pv2 - Pv1) / (temp2 - temp1);
			double intercept = Pv1 - slope * temp1;
			// a negative interpolated loss falls back to the nearest neighbour
			double Pvol = slope * temp + intercept;
			if(Pvol < 0) {
				if(Math.abs(temp - temp1) <= Math.abs(temp - temp2)) {   // return the nearest neighbour result
					return Pv1;
				} else {
					return Pv2;
				}
			} else {
				return Pvol;
			}
		} else {    
			// Both axes span here. The plane passes through three corners, (hdc1,temp1),
			// (hdc2,temp1) and (hdc1,temp2); the fourth corner is never read.
			double Pv1;
			double Pv2;
			double Pv3;
			if(loadedIntoMemory) {
				if(hf) {
					Pv1 = hfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
					Pv2 = hfMemoryMap.lossAt(deltaB, freq, hdc2, temp1);
					Pv3 = hfMemoryMap.lossAt(deltaB, freq, hdc1, temp2);
				} else {
					Pv1 = lfMemoryMap.lossAt(deltaB, freq, hdc1, temp1);
					Pv2 = lfMemoryMap.lossAt(deltaB, freq, hdc2, temp1);
					Pv3 = lfMemoryMap.lossAt(deltaB, freq, hdc1, temp2);
				}
			} else {
				if(fullDbAccess) {
					Pv1 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
					Pv2 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc2, temp1);
					Pv3 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp2);
				} else {
					Pv1 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp1);
					Pv2 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc2, temp1);
					Pv3 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, hdc1, temp2);
				}
			}
			double hdcSlope = (Pv2 - Pv1) / (hdc2 - hdc1);
			double tempSlope = (Pv3 - Pv1) / (temp2 - temp1);
			double Pvol = Pv1 + hdcSlope * (hdc - hdc1) + tempSlope * (temp - temp1);
			// a negative interpolated loss falls back to interpolating on hdc only
			if(Pvol < 0) {
				// Dropping the temperature term leaves a line along DC bias at temp1.
				return Pv1 + hdcSlope * (hdc - hdc1);
			}
			else {
				return Pvol;
			}
		}
	}
	/**
	 * Extracts the Steinmetz parameters when the loss map is only partially filled.
	 * The two nearest frequencies and the two nearest deltaBs are selected and the
	 * loss at each of these points is interpolated over DC bias and temperature.
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB core material flux swing (T)
	 * @param freq core material frequency (Hz)
	 * @param hdc core material DC bias (the average of the flux components) (T)
	 * @param temp core material temperature (degrees Celsius)
	 * @return the Steinmetz equation parameters in a double array [k, alpha and beta]
	 * @throws SparseLossMapException there has been an error in processing the request
	 */
	private double[] extractPartialParameters(boolean hf, double deltaB, double freq, 
			double hdc, double temp) throws SparseLossMapException {
		double[] upperDeltaBs;
		double[] lowerDeltaBs;
		if(loadedIntoMemory) {
			double[][] neighbours;
			if(hf) {
				if (hfMemoryMap == null)
				{
					return null;
				}
				neighbours = hfMemoryMap.deltaBNeighbours(deltaB);
			} else {
				if (lfMemoryMap == null)
				{
					return null;
				}
				neighbours = lfMemoryMap.deltaBNeighbours(deltaB);
			}
			upperDeltaBs = neighbours[0];
			lowerDeltaBs = neighbours[1];
		} else {
			if(fullDbAccess) {
				upperDeltaBs = database.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, true);
				lowerDeltaBs = database.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, false);
			} else {
				upperDeltaBs = connection.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, true);
				lowerDeltaBs = connection.getTwoClosestDeltaBMeasurements(lossMapId, hf, deltaB, false);
			}
		}

		double[] lowerFreqs;
		double[] upperFreqs;
		if(loadedIntoMemory) {
			double[][] neighbours;
			if(hf) {
				neighbours = hfMemoryMap.freqNeighbours(freq);
			} else {
				neighbours = lfMemoryMap.freqNeighbours(freq);
			}
			upperFreqs = neighbours[0];
			lowerFreqs = neighbours[1];
		} else {
			if(fullDbAccess) {
				upperFreqs = database.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, true);
				lowerFreqs = database.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, false);
			} else {
				upperFreqs = connection.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, true);
				lowerFreqs = connection.getTwoClosestFrequencyMeasurements(lossMapId, hf, freq, false);
			}
		}

		if(upperDeltaBs == null || lowerDeltaBs == null || upperFreqs == null || lowerFreqs == null) {
			throw new SparseLossMapException("There has been an error accessing the loss measurement database.");
		}

		double deltaBValues[] = selectBracketValues(upperDeltaBs, lowerDeltaBs, deltaB, "flux density");
		double deltaB1 = deltaBValues[0];
		double deltaB2 = deltaBValues[1];
		double freqValues[] = selectBracketValues(upperFreqs, lowerFreqs, freq, "frequency");
		double freq1;
		double freq2;
		freq1 = freqValues[1];
		freq2 = freqValues[0];

		if(deltaB1 == deltaB2 || freq1 == freq2) {
			throw new SparseLossMapException("Loss map does not contain enough entries for\nflux density and frequency!");
		}

		// Each corner is first reduced to a single loss over DC bias and temperature. Only flux
		// and frequency then remain for the fit.
		double Pv1 = interpolateHdcTemperatureLoss(hf, deltaB1, freq1, hdc, temp);
		double Pv2 = interpolateHdcTemperatureLoss(hf, deltaB1, freq2, hdc, temp);
		double Pv3 = interpolateHdcTemperatureLoss(hf, deltaB2, freq2, hdc, temp);

		// The logarithms in fitSteinmetz need strictly positive losses.
		if(Pv1 <= 0 || Pv2 <= 0 || Pv3 <= 0) {
			throw new SparseLossMapException("Error accessing loss map - zero or negative power loss");
		}
		return fitSteinmetz(hf, deltaB1, deltaB2, freq1, freq2, Pv1, Pv2, Pv3);
	}
	/**
	 * Selects the brackets on the DC bias and temperature axes from the nearest
	 * measurements and interpolates the loss between them
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB core material flux swing (T)
	 * @param freq core material frequency (Hz)
	 * @param hdc core material DC bias (the average of the flux components) (T)
	 * @param temp core material temperature (degrees Celsius)
	 * @return the interpolated loss at the specified point on the loss map
	 * @throws SparseLossMapException there has been an error in processing the request
	 */
	private double interpolateHdcTemperatureLoss(boolean hf, double deltaB, double freq, 
			double hdc, double temp) throws SparseLossMapException {
		GeneralDBRecord record = null;
		double secondHDC = 0.0;
		double secondTemp = 0.0;
		double closestHDC;
		double[] temps;
		boolean secondPairMissing;
		if(loadedIntoMemory) {
			double[][] bracketPoints;
			if(hf) {
				bracketPoints = hfMemoryMap.bracketPoints(deltaB, freq, hdc, temp);
			} else {
				bracketPoints = lfMemoryMap.bracketPoints(deltaB, freq, hdc, temp);
			}
			// The memory result is laid out as follows: [0][0] is the closest DC bias, [1] holds
			// up to two temperatures measured there, and [2] is either null or {second DC bias,
			// its temperature}.
			closestHDC = bracketPoints[0][0];
			temps = bracketPoints[1];
			if(Double.isNaN(closestHDC) || temps.length == 0) {
				throw new SparseLossMapException("Loss map does not contain enough\n"
						+ "DC bias and/or temperature measurements!");
			}
			secondPairMissing = bracketPoints[2] == null;
			if(secondPairMissing) {
				secondHDC = 0.0;
				secondTemp = 0.0;
			} else {
				secondHDC = bracketPoints[2][0];
				secondTemp = bracketPoints[2][1];
			}
		} else {
			if(fullDbAccess) {
				closestHDC = database.getClosestHDCMeasurement(lossMapId, hf, deltaB, freq, hdc);
			} else {
				closestHDC = connection.getClosestHDCMeasurement(lossMapId, hf, deltaB, freq, hdc);
			}

			if(fullDbAccess) {
				temps = database.getTwoClosestTemperatureMeasurementsAboveAndBelow(lossMapId, hf,
						deltaB, freq, closestHDC, temp);
			} else {
				temps = connection.getTwoClosestTemperatureMeasurementsAboveAndBelow(lossMapId, hf,
						deltaB, freq, closestHDC, temp);
			}

			if(Double.isNaN(closestHDC) || temps.length == 0) {
				throw new SparseLossMapException("Loss map does not contain enough\n"
						+ "DC bias and/or temperature measurements!");
			}

			// The second pair is searched relative to temps[0], so this step must follow the
			// temperature lookup and the empty check; otherwise temps[0] would fail on an empty
			// array.
			if(fullDbAccess) {
				record = database.getSecondClosestHDCandTemperaturePair(lossMapId, hf, deltaB, freq, 
						closestHDC, hdc, temps[0]);
			} else {
				record = connection.getSecondClosestHDCandTemperaturePair(lossMapId, hf, deltaB, freq, 
						closestHDC, hdc, temps[0]);
			}
			secondPairMissing = record == null;
		}
		// an axis is not bracketed when both neighbours lie on the same side of the query
		boolean temperatureBracketed = true;
		// An axis counts as bracketed only when its two points do not both lie strictly on one
		// side of the query. A single temperature leaves the flag true, so the branches below also
		// test temps.length.
		if(temps.length > 1 && ((temps[0] < temp && temps[1] < temp) || (temps[0] > temp && temps[1] > temp))) {
			temperatureBracketed = false;
		}

		boolean hdcBracketed = true;
		if(secondPairMissing) {
			secondHDC = 0.0;
			hdcBracketed = false;
		} else {
			if(!loadedIntoMemory) {
				// Only the DC bias of the record is read; its temperature is not used on the
				// database path.
				secondHDC = (Double) record.getFieldData("HDC");
			}
			// Both DC bias points on the same side would mean extrapolation, so DC bias
			// interpolation is skipped.
			if((closestHDC < hdc && secondHDC < hdc) || 
					(closestHDC > hdc && secondHDC > hdc)) {
				hdcBracketed = false;
			}
		}

		if(!secondPairMissing && hdcBracketed) {
			if(temps.length != 1 && temperatureBracketed) {
				// interpolate along both DC bias and temperature
				double Pv1;
				if(loadedIntoMemory) {
					if(hf) {
						Pv1 = hfMemoryMap.lossAt(deltaB, freq, secondHDC, secondTemp);
					} else {
						Pv1 = lfMemoryMap.lossAt(deltaB, freq, secondHDC, secondTemp);
					}
				} else {
					Pv1 = (Double) record.getFieldData("P_VOL");
				}

				double Pv2;
				double Pv3;
				if(loadedIntoMemory) {
					if(hf) {
						Pv2 = hfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
						Pv3 = hfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[1]);
					} else {
						Pv2 = lfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
						Pv3 = lfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[1]);
					}
				} else {
					if(fullDbAccess) {
						Pv2 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[0]);
						Pv3 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[1]);
					} else {
						Pv2 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[0]);
						Pv3 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[1]);
					}
				}
				// Pv2 at (closestHDC, temps[0]) is the anchor. The DC bias slope runs to the
				// second pair, and the temperature slope runs between the two temperatures
				// measured at the closest DC bias.
				double hdcSlope = (Pv1 - Pv2) / (secondHDC - closestHDC);
				double tempSlope = (Pv3 - Pv2) / (temps[1] - temps[0]);
				return Pv2 + hdcSlope * (hdc - closestHDC) + tempSlope * (temp - temps[0]);
			}
			// interpolate along DC bias only
			double Pv1;
			if(loadedIntoMemory) {
				if(hf) {
					Pv1 = hfMemoryMap.lossAt(deltaB, freq, secondHDC, secondTemp);
				} else {
					Pv1 = lfMemoryMap.lossAt(deltaB, freq, secondHDC, secondTemp);
				}
			} else {
				Pv1 = (Double) record.getFieldData("P_VOL");
			}
			double Pv2;
			if(loadedIntoMemory) {
				if(hf) {
					Pv2 = hfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
				} else {
					Pv2 = lfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
				}
			} else {
				if(fullDbAccess) {
					Pv2 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[0]);
				} else {
					Pv2 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[0]);
				}
			}
			// For example, a loss of 100 at 0 T and 160 at 0.02 T gives a slope of 3000 per tesla,
			// so 0.01 T yields 130.
			double slope = (Pv1 - Pv2) / (secondHDC - closestHDC);
			double intercept = Pv2 - slope * closestHDC;
			return slope * hdc + intercept;
		}
		// DC bias is not usable here, so interpolation runs along temperature at the closest DC
		// bias.
		if(temps.length >= 2 && temperatureBracketed) {
			// interpolate along temperature only
			double Pv1;
			double Pv2;
			if(loadedIntoMemory) {
				if(hf) {
					Pv1 = hfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
					Pv2 = hfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[1]);
				} else {
					Pv1 = lfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
					Pv2 = lfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[1]);
				}
			} else {
				if(fullDbAccess) {
					Pv1 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[0]);
					Pv2 = database.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[1]);
				} else {
					Pv1 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[0]);
					Pv2 = connection.getLossMeasurement(lossMapId, hf, deltaB, freq, closestHDC, temps[1]);
				}
			}
			double slope = (Pv2 - Pv1) / (temps[1] - temps[0]);
			double intercept = Pv1 - slope * temps[0];
			return slope * temp + intercept;
		}
		// nearest neighbour
		if(loadedIntoMemory) {
			if(hf) {
				return hfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
			} else {
				return lfMemoryMap.lossAt(deltaB, freq, closestHDC, temps[0]);
			}
		}
		if(fullDbAccess) {
			return database.getLossMeasurement(lossMapId, hf, deltaB, freq, 
					closestHDC, temps[0]);
		} else {
			return connection.getLossMeasurement(lossMapId, hf, deltaB, freq, 
					closestHDC, temps[0]);
		}
	}
	/**
	 * Fits the Steinmetz equation parameters to the three-point dataset
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB1 first flux swing (T); for a bracketed query, the one at or above it
	 * @param deltaB2 second flux swing (T); for a bracketed query, the one below it
	 * @param freq1 first frequency (Hz); for a bracketed query, the one below it
	 * @param freq2 second frequency (Hz); for a bracketed query, the one at or above it
	 * @param Pv1 power loss at the (deltaB1, freq1) point (W/m3)
	 * @param Pv2 power loss at the (deltaB1, freq2) point (W/m3)
	 * @param Pv3 power loss at the (deltaB2, freq2) point (W/m3)
	 * @return Steinmetz parameters in a double array. [k, alpha, beta]
	 */
	private double[] fitSteinmetz(boolean hf, double deltaB1, double deltaB2,
			double freq1, double freq2, double Pv1, double Pv2, double Pv3) {
		// Pv1 and Pv2 share deltaB1, so their ratio depends on frequency alone; Pv2 and Pv3 share
		// freq2, so their ratio depends on flux alone. For example, freq1 = 200 kHz, freq2 = 100
		// kHz and Pv1/Pv2 = 2.83 gives alpha = ln 2.83 / ln 2 ≈ 1.5. With deltaB1 = 0.1 T, deltaB2
		// = 0.2 T, Pv2 = 100 and Pv3 = 400, beta = ln 0.25 / ln 0.5 = 2. Equal frequencies or
		// equal flux swings make a denominator ln 1 = 0.
		double alpha = Math.log(Pv1 / Pv2) / Math.log(freq1 / freq2);
		double beta = Math.log(Pv2 / Pv3) / Math.log(deltaB1 / deltaB2);
		double k;
		// The high frequency k uses (2·f)^alpha·ΔB^beta and the low frequency k uses
		// f^alpha·(ΔB/2)^beta. A k from one band is therefore not comparable with a k from the
		// other band.
		if(hf)
			k = Pv1 / (Math.pow(2.0 * freq1, alpha) * Math.pow(deltaB1, beta));
		else
			k = Pv1 / (Math.pow(freq1, alpha) * Math.pow(deltaB1/2.0, beta));
		return new double[]{k, alpha, beta};
	}
	/**
	 * Building two bracketing points on each of the sparse loss map axes 
	 * (deltaB, frequency, DC bias and temperature) is a synthesis of nearest 
	 * neighbour with linear interpolation (for each axis). Therefore we use 
	 * nearest neighbour results if selecting two equivalent results would 
	 * lead to a bracketing dimension having zero span.
	 * @param values1 values on the loss map at or above the querying point, nearest first
	 * @param values2 values on the loss map below the querying point, nearest first
	 * @param value querying point
	 * @param message some descriptive text
	 * @return the selected bounding values: {at or above, below} when both sides have values,
	 *         otherwise the two values of the one side in ascending order
	 * @throws SparseLossMapException there has been an error in using this method
	 */
	private double[] selectBracketValues(double[] values1, double[] values2, 
			double value, String message) 
					throws SparseLossMapException {
		double a, b;
		// if both values1 and values2 have values then return values1[0] and values2[0]
		if(values1.length > 0 && values2.length > 0) {
			a = values1[0];
			b = values2[0];
		} else if(values1.length > 1 && values2.length == 0) {
			a = values1[0];
			b = values1[1];
		} else if(values2.length > 1 && values1.length == 0) {
			// The element order is reversed compared with the at-or-above-only case.
			a = values2[1];
			b = values2[0];
		} else {
			// make nearest neighbour point the value (if it exists)
			if(values1.length > 0 && values2.length == 0) {
				a = values1[0];
				b = values1[0];
			} else if(values2.length > 0 && values1.length == 0) {
				a = values2[0];
				b = values2[0];
			} else {
				// This is thrown when no value is found on either side.
				throw new SparseLossMapException("Loss map does not contain enough"
						+ " entries for " + message + "!");
			}
		}
		return new double[]{a, b};
	}
	/**
	 * All datasets must contain at least three measurements. Since the
	 * Steinmetz equation requires three parameters we therefore have a fully 
	 * constrained problem.
	 * @param hf true only if high frequency losses are requested
	 * @param deltaB core material flux swing (T)
	 * @param freq core material frequency (Hz)
	 * @param hdc core material DC bias (the average of the flux components) (T)
	 * @param temp core material temperature (degrees Celsius)
	 * @return Steinmetz parameters in a double array (k, alpha and beta)
	 * @throws SparseLossMapException there has been an error accessing the data
	 */
	private double[] extractThreePointParameters(boolean hf, double deltaB, double freq, 
			double hdc, double temp) throws SparseLossMapException 
	{
		GeneralDBRecord[] records;
		if (fullDbAccess)
		{
			records = database.getThreeClosestMeasurements(lossMapId, hf, deltaB, freq, hdc, temp);
		}
		else
		{
			records = connection.getThreeClosestMeasurements(lossMapId, hf, deltaB, freq, hdc, temp);
		}

		// A null array signals an access error. A short array or null entries mean there are too
		// few measurements.
		if(records == null) {
			throw new SparseLossMapException("There has been an error accessing the loss measurement database.");
		}

		if(records.length < 3) {
			throw new SparseLossMapException("Loss map does not contain enough measurements! Must be at least three!");
		}

		if(records[0] == null || records[1] == null || records[2] == null) {
			throw new SparseLossMapException("Loss map does not contain enough measurements! Must be at least three!");
		}
		// Each record must carry DELTA_B, FREQ and P_VOL as Double values. This path always reads
		// from the database or connection and never from the memory maps.
		double deltaB1 = (Double) records[0].getFieldData("DELTA_B");
		double freq1 = (Double) records[0].getFieldData("FREQ");
		double Pv1 = (Double) records[0].getFieldData("P_VOL");
		double deltaB2 = (Double) records[1].getFieldData("DELTA_B");
		double freq2 = (Double) records[1].getFieldData("FREQ");
		double Pv2 = (Double) records[1].getFieldData("P_VOL");
		double deltaB3 = (Double) records[2].getFieldData("DELTA_B");
		double freq3 = (Double) records[2].getFieldData("FREQ");
		double Pv3 = (Double) records[2].getFieldData("P_VOL");

		// This solves ln Pv = ln k + alpha·ln f + beta·ln ΔB for three points. Taking ratios
		// against record 0 removes k, and substituting the alpha from the first pair leaves beta
		// alone. If the three records share a frequency or a flux swing, the logarithm ratios
		// divide by zero. No check exists, so NaN or infinite parameters are returned.
		double beta = (Math.log(Pv1 / Pv3) - Math.log(Pv1 / Pv2) * (Math.log(freq1 / freq3) / Math.log(freq1 / freq2)));
		beta = beta / (Math.log(freq1 / freq3) * (Math.log(deltaB2 / deltaB1) / Math.log(freq1 / freq2)) - Math.log(deltaB3 / deltaB1));
		double alpha = (Math.log(Pv1 / Pv2) + beta * Math.log(deltaB2 / deltaB1)) / Math.log(freq1 / freq2);

		double k;
		if(hf)
			k = Pv1 / (Math.pow(2.0 * freq1, alpha) * Math.pow(deltaB1, beta));
		else
			k = Pv1 / (Math.pow(freq1, alpha) * Math.pow(deltaB1/2.0, beta));
		return new double[]{k, alpha, beta};
	}

	/**
	 * Returns a deep copy of this object
	 * @return LossMap object
	 */
	public LossMap deepCopy() {
		// A memory copy duplicates both maps and carries no database, so it cannot reload or use
		// full access.
		if(loadedIntoMemory) {
			SparseLossMap lfMemoryMapCopy;
			if(lfMemoryMap == null) {
				lfMemoryMapCopy = null;
			} else {
				lfMemoryMapCopy = lfMemoryMap.copy();
			}
			SparseLossMap hfMemoryMapCopy;
			if(hfMemoryMap == null) {
				hfMemoryMapCopy = null;
			} else {
				hfMemoryMapCopy = hfMemoryMap.copy();
			}
			// States are copied as they are rather than re-queried.
			return new LossMap(lossMapId, label, 
					lfState, hfState, lfMemoryMapCopy,
					hfMemoryMapCopy);
		} else {
			// otherwise the copy reads from the database through a connection object
			return new LossMap(lossMapId, label, database, true );
		}
	}

	/**
	 * Indicates if the actual data is copied in memory or the module is utilising a
	 * database connection
	 * @return {@code true} if loaded into memory; {@code false} if otherwise
	 */
	public boolean isLoadedIntoMemory() {
		return loadedIntoMemory;
	}
	/**
	 * Removes the memory version of the sparse loss map
	 */
	public void destroyMemoryLossMap() {
		// Once cleared, queries go to the database or connection path again.
		loadedIntoMemory = false;
		if (lfMemoryMap != null)
			lfMemoryMap.clear();
		if (hfMemoryMap != null)
			hfMemoryMap.clear();
		lfMemoryMap = null;
		hfMemoryMap = null;
	}
}
