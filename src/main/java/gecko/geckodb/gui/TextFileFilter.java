package gecko.geckodb.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter class to list only text files.
 */
final class TextFileFilter extends FileFilter
{
	final java.awt.Dialog dialog;
	
	TextFileFilter(java.awt.Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	public boolean accept(File f)
	{
		// Directories are accepted so that the chooser can still navigate.
		if (f.isDirectory()) return true;

		// Check for allowed file types:
		final String fileName = f.getName();
		// endsWith is case-sensitive, so names such as "DATA.TXT" are not listed.
		if (fileName.endsWith(".txt") || fileName.endsWith(".dat")
			|| fileName.endsWith(".csv")) return true;
		else return false;
	}

	public String getDescription()
	{
		return "plain-text files (*.txt, *.dat, *.csv)";
	}
}
