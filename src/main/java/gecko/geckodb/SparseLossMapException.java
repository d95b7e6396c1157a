/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package gecko.geckodb;

public class SparseLossMapException extends Exception
{
	public SparseLossMapException(String cause) {
		super(cause);
	}
}
