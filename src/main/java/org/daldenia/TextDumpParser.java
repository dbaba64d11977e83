/*
 * Reads a tab-separated text file of shift values and writes statistics per code to two output
 * files, one for H and one for C. parseTextFile first fills a nested map keyed by element symbol,
 * solvent and truncated code, keeping only four accepted solvents. It then walks the map and
 * writes the minimum, average, maximum and count of each value list.
 */
package org.daldenia;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class creates a data file from the text file
 *
 */
public class TextDumpParser {
	
	public TextDumpParser() {
		
	}
	public static void main(String [] args) throws FileNotFoundException {
		// Arguments are input file, H output file and C output file, in that order.
		parseTextFile(args[0], args[1], args[2]);
	}
	public static void parseTextFile(String fileName, String outputFileH,String outputFileC) throws FileNotFoundException {
		// Both outputs are opened before the try block, so a FileNotFoundException here escapes
		// unwrapped.
		FileOutputStream hOutputStream = new FileOutputStream(outputFileH);
		FileOutputStream cOutputStream = new FileOutputStream(outputFileC);
		System.out.println("Parse text file started..");
		Map<String,Map<String,Map<String,ArrayList<Double>>>> mapsmap = new HashMap<String,Map<String,Map<String,ArrayList<Double>>>>();
		ArrayList<String> acceptableSolvents = new ArrayList<String>(Arrays.asList("Dimethylsulphoxide-D6 (DMSO-D6, C2D6SO)",
				"Methanol-D4 (CD3OD)","Unreported", "Chloroform-D1 (CDCl3)"));
		try (hOutputStream; cOutputStream; BufferedReader br = new BufferedReader(new FileReader(fileName))) {
			String line;
			while ((line = br.readLine()) != null) {
				// Each line needs at least 11 columns: 1 is the code, 2 the value, 6 the symbol
				// and 10 the solvent. A shorter line or a non-numeric value ends the whole parse.
				String[] parts = line.split("\t");	
				String code = parts[1];
				Double value = Double.parseDouble(parts[2]);
				String symbol = parts[6];
				if(mapsmap.get(symbol) == null) {
					mapsmap.put(symbol, new HashMap<String,Map<String,ArrayList<Double>>>());
				}
				String solvent = parts[10];
				if (!acceptableSolvents.contains(solvent)) {
				
					// The symbol entry made above stays even when its solvent is rejected, but an
					// empty inner map writes no lines.
					continue;
				} else {
if(mapsmap.get(symbol).get(solvent) == null) {
					
					mapsmap.get(symbol).put(solvent, new HashMap<String,ArrayList<Double>>());
				}
				// store the value under the HOSE code truncated to each sphere count from 6 down to 1
				for (int spheres = 6; spheres > 0; spheres--) {
					StringBuffer hoseCodeBuffer = new StringBuffer();
					StringTokenizer st = new StringTokenizer(code, "()/");
					for (int k = 0; k < spheres; k++) {
						if (st.hasMoreTokens()) {
							String partcode = st.nextToken();
							hoseCodeBuffer.append(partcode);
						} 
						// After token 0 comes "(", after token 3 comes ")", and otherwise "/". So
						// tokens A..F at four spheres give "A(B/C/D)", and at six give
						// "A(B/C/D)E/F/".
						if (k == 0) {
							hoseCodeBuffer.append("(");
						} else if (k == 3) {
							hoseCodeBuffer.append(")");
						} else {
							hoseCodeBuffer.append("/");
						}
					}
					String hoseCode = hoseCodeBuffer.toString();
					if (mapsmap.get(symbol).get(solvent).get(hoseCode) == null) {
						mapsmap.get(symbol).get(solvent).put(hoseCode, new ArrayList<>());
					}
					mapsmap.get(symbol).get(solvent).get(hoseCode).add(value);

				}

				
				}
				
				
			}
			Set<String> keySet = mapsmap.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String symbol = it.next();
				Set<String> keySetSolvents = mapsmap.get(symbol).keySet();
				Iterator<String> itsolvents = keySetSolvents.iterator();
				while(itsolvents.hasNext()) {
				
					String solvent = itsolvents.next();
					Map<String,ArrayList<Double>> hosemap=mapsmap.get(symbol).get(solvent);
					Set<String> keySet2 = hosemap.keySet();
					Iterator<String> it2 = keySet2.iterator();
					while (it2.hasNext()) {
						String hoseCode = it2.next();
						ArrayList<Double> list = hosemap.get(hoseCode);
						// Copies the list into a primitive array for the Utils statistics helpers.
						double [] values = new double [list.size()];
						for (int k = 0; k < list.size(); k++) {
							values[k] = list.get(k);
						}
						// Symbols other than H and C are collected but never written.
						if (symbol.equals("H")) {
							// Each output line is symbol_solvent_code_min_avg_max_count, ended by
							// CRLF.
							hOutputStream.write((symbol+"_"+solvent+"_"+hoseCode+"_"+Utils.minimumFromArray(values)+"_"+Utils.averageFromArray(values)+"_"+Utils.maximumFromArray(values)+"_"+values.length+"\r\n").getBytes());
						} else if (symbol.equals("C")) {
							cOutputStream.write((symbol+"_"+solvent+"_"+hoseCode+"_"+Utils.minimumFromArray(values)+"_"+Utils.averageFromArray(values)+"_"+Utils.maximumFromArray(values)+"_"+values.length+"\r\n").getBytes());
						}
						
						
					}
				}
				
				
			}
		
			// These streams are also resources of the try block, so they are closed again on exit.
			cOutputStream.close();
			hOutputStream.close();
		
			System.out.println(outputFileH+", " + outputFileC+" successfully created");
		} catch (Exception e) {
			// Parse and I/O failures reach the caller as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}

		
	}
}
