/*
 * Reads dimension definitions out of tagged text and turns each <Dimension
 * name="...">number</Dimension> entry into a DimensionValue in one shared list. The one-argument
 * constructor reads the CoreDimensions block, and the "Bobbins" constructor reads the
 * BobbinDimensions block. Each extracts the text between its tags, strips leading whitespace, and
 * hands it to parseDimensions, which appends entries in order. Malformed input shows a Swing error
 * dialog and stops parsing, and entries parsed before the bad one stay in the list.
 * getDimensionValue looks names up in that list.
 */
package gecko.geckodb.dimension;

import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DimensionParser{
	private static final String  CORE_OPEN_TAG = "<CoreDimensions>";
        private static final String  CORE_CLOSE_TAG = "</CoreDimensions>";
        private static final String  BOBBIN_OPEN_TAG = "<BobbinDimensions>";
	private static final String  BOBBIN_CLOSE_TAG = "</BobbinDimensions>";
	private static final String  DIMENSION_TAG = "Dimension";

	private final String source;
	/**
	 * Raw list of DimensionValue objects. Entries from every load call accumulate here without
	 * clearing, and the list stays null after the no-argument constructor until
	 * loadBobbinDimensions creates it.
	 */
	private LinkedList dimensions;
	
	public DimensionParser(String input){
		source = input;
		dimensions = new LinkedList();
		loadCoreDimensions(input);
	}
	
	/**
	 * Leaves dimensions null; loadBobbinDimensions creates the list on its first call.
	 */
	public DimensionParser(){
		source = "";
	}
	
	public DimensionParser(String input, String inputType){
		source = input;
		dimensions = new LinkedList();
		// Any inputType other than exactly "Bobbins" leaves an empty list and reads nothing.
		if (inputType.equals("Bobbins")){
			loadBobbinDimensions(input);
		}
	}
	
	/**
	 * Remove tags from source and return the rest
	 * @return  Text with dimension definitions
	 */
	private String extractCoreDimensions(String source){
		String coreOpenTag = CORE_OPEN_TAG;
		String coreCloseTag = CORE_CLOSE_TAG;
		try{
			int startOfDimensions = source.indexOf(coreOpenTag);
			if (startOfDimensions == -1){
				showError("Bad data!\nCore definitions of dimensions from database are corrupted!\nMission opening tag!");
				return null;
			}
			int endOfDimensions = source.indexOf(coreCloseTag);
			if (endOfDimensions == -1){
				showError("Bad data!\nCore definitions of dimensions from database are corrupted!\nMissing closing tag!");
				return null;
			}			
			// Takes the text strictly between the first open tag and the first close tag, and
			// trims only its leading whitespace. A close tag placed before the open tag makes
			// substring throw, and the catch reports that.
			String dimensionDefinitions = source.substring(startOfDimensions+coreOpenTag.length(), endOfDimensions);
			return trimWhitespace(dimensionDefinitions);
		}
		catch (Exception e){
			showError("Bad data!\nCore definitions of dimensions from database are corrupted!");
			return null;	
		}
	}
	
	/**
	 * Returns two elements: the CoreDimensions block with both tags kept, and the source with that
	 * block cut out. It returns null after showing an error when a tag is missing or misordered.
	 */
	public String[] splitCoreDimensions(String   source){
		String coreOpenTag = CORE_OPEN_TAG;
		String coreCloseTag = CORE_CLOSE_TAG;
		try{
			int startOfDimensions = source.indexOf(coreOpenTag);
			if (startOfDimensions == -1){
				showError("Bad data!\nCore definitions of dimensions from database are corrupted!\nMission opening tag!");
				return null;
			}
			int endOfDimensions = source.indexOf(coreCloseTag);
			if (endOfDimensions == -1){
				showError("Bad data!\nCore definitions of dimensions from database are corrupted!\nMissing closing tag!");
				return null;
			}			
			String coreDimensions = source.substring(startOfDimensions, endOfDimensions+coreCloseTag.length());
			// For "A<CoreDimensions>x</CoreDimensions>B" the two pieces are
			// "<CoreDimensions>x</CoreDimensions>" and "AB".
			String reducedSource = source.substring(0, startOfDimensions).concat(source.substring(endOfDimensions+coreCloseTag.length()));
			String[] splitResult = new String[2];
			splitResult[0] = coreDimensions;
			splitResult[1] = reducedSource;
			return splitResult;
		}
		catch (Exception e){
			showError("Bad data!\nCore definitions of dimensions from database are corrupted!");
			return null;	
		}	
	}
	
	/**
	 * Same steps as extractCoreDimensions, applied to the BobbinDimensions tags.
	 */
	private String extractBobbinDimensions(String source){
		String bobbinOpenTag = BOBBIN_OPEN_TAG;
		String bobbinCloseTag = BOBBIN_CLOSE_TAG;
		try{
			int startOfDimensions = source.indexOf(bobbinOpenTag);
			if (startOfDimensions == -1){
				showError("Bad data!\nBobbin definitions of dimensions from database are corrupted!\nMission opening tag!");
				return null;
			}
			int endOfDimensions = source.indexOf(bobbinCloseTag);
			if (endOfDimensions == -1){
				showError("Bad data!\nBobbin definitions of dimensions from database are corrupted!\nMissing closing tag!");
				return null;
			}			
			String dimensionDefinitions = source.substring(startOfDimensions+bobbinOpenTag.length(), endOfDimensions);
			return trimWhitespace(dimensionDefinitions);
		}
		catch (Exception e){
			showError("Bad data!\nBobbin definitions of dimensions from database are corrupted!");
			return null;	
		}
	}
	
	/**
	 * Returns the list itself rather than a copy, so callers see and can change the parser's
	 * entries.
	 */
	public final LinkedList getDimensions(){
		return dimensions;
	}
	
	private void loadCoreDimensions(String source){
		String dimensionDefinitions;

		dimensionDefinitions = extractCoreDimensions(source);
		// The helpers have already shown the error, so a null result just ends loading.
		if (dimensionDefinitions == null) return;
		if (parseDimensions(dimensionDefinitions) == null) return;
	}
	
	/**
	 * Returns false when the block is missing or any entry is malformed; entries parsed before the
	 * bad one remain in the list.
	 */
	public final boolean loadBobbinDimensions(String source){
		String dimensionDefinitions;

		dimensionDefinitions = extractBobbinDimensions(source);
		if (dimensionDefinitions == null) return false;
		// Needed because the no-argument constructor leaves the list null.
		if (dimensions == null) dimensions = new LinkedList();
		if (parseDimensions(dimensionDefinitions) == null) return false;
		return true;
	}
	
	/**
	 * Method is parsing complete dimension definitions and adds them to the list
	 * @return List of all parsed dimensions, or null on bad data
	 */
	private LinkedList parseDimensions(String inputString){
		String openTag;
		String closeTag;
		String input = inputString;
		
		// Each pass consumes one entry from the front of input. It checks that the entry starts
		// with <Dimension, cuts input after the first </Dimension>, and then reads the name and
		// number from the removed entry.
		do{
			String definition = trimWhitespace(input);
			openTag = "<"+DIMENSION_TAG;
			if (!definition.startsWith(openTag)){
				showError("Bad data!\nCore definitions of dimensions from database are corrupted!\nCheck line: ... "+definition+" ...");
				return null;
			}
			int openIndex = input.indexOf(openTag);
			closeTag = "</"+DIMENSION_TAG+">";
			int closeIndex = input.indexOf(closeTag);
			if (closeIndex == -1){
				showError("Bad data!\nCore definitions from database are corrupted!\nMissing closing tag for definition!");
				return null;
			}
			else{
				input = input.substring(closeIndex+closeTag.length());
			}
			// Trimming here lets the loop condition stop once only whitespace follows the last
			// entry.
			if (input.length()>0){
				input = trimWhitespace(input);
			}
			// Keeps the text between "<Dimension" and the close tag, so " name="width">12.5"
			// becomes "name="width">12.5" after trimming.
			String coreDefinition = trimWhitespace(definition.substring(openIndex+openTag.length(), closeIndex));
			String namePrefix = "name=\"";
			if (!coreDefinition.startsWith(namePrefix)){
				showError("Bad data!\nCore definitions of dimensions from database are corrupted!\nCheck line: ... "+coreDefinition+" ...");
				return null;
			}
			// Tracing "name="width">12.5": output is "width">12.5", the quote sits at index 5, the
			// name is "width", and the rest is ">12.5".
			String output = coreDefinition.substring(namePrefix.length());
			int fieldTerminator = output.indexOf('"');
			if (fieldTerminator == -1){
				showError("Bad data!\nMissing closing qoutes!\nCheck line: ... "+output);
				return null;
			}
			String name = output.substring(0, fieldTerminator);
			String value = trimWhitespace(output.substring(fieldTerminator+1));
			// Only whitespace may sit between the closing quote and '>', so any further attribute
			// after the name fails here.
			if (value.charAt(0) != '>'){
				showError("Bad data!\nMissing closing bracket!\nCheck line: ... "+value);
				return null;
			}
			else{
				value = value.substring(1);
			}
			double dimensionValue;
			try{
				// Double.parseDouble ignores surrounding whitespace, so "12.5" and "12.5 " both
				// give 12.5.
				dimensionValue = Double.parseDouble(value);
			}
			catch (NumberFormatException e){
				showError("Value of dimension must be in numerical format!\nCheck value: "+value);
				return null;
			}
			dimensions.add(new DimensionValue(name, dimensionValue));
		}while(input.length()!=0);
		return dimensions;
	}
	
	/**
	 * Strips only leading newline, tab, space and carriage return; trailing whitespace is kept,
	 * unlike String.trim.
	 */
	private static String trimWhitespace(String input){
		String tmpInput = input;
		while (tmpInput.length()>0 && (tmpInput.charAt(0) == '\n' || tmpInput.charAt(0) == '\t' || tmpInput.charAt(0) == ' ' || tmpInput.charAt(0)=='\r')){
			tmpInput = tmpInput.substring(1);
		}
		return tmpInput;
	}
	
	/**
	 * Linear search that returns the value of the first entry whose name matches exactly, or -1
	 * when no entry matches.
	 */
	public final double getDimensionValue(String name){
		int i = 0;
		while(i<dimensions.size()){
			DimensionValue tmpDimension = (DimensionValue)dimensions.get(i);
			if (tmpDimension.getName().equals(name)){
				return tmpDimension.getValue();
			}
			i++;
		}
		return -1;
	}
	
	/**
	 * Each error opens a modal dialog on a new JFrame, so parsing waits until the user dismisses
	 * it.
	 */
	private static void showError(String errorMessage){
		JOptionPane.showMessageDialog(new JFrame(), errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	}
        
}
