/*
 * Callbacks for a save: progress percent, cancellation polling and the final outcome.
 */
package app.export;

public interface ExportListener {

	public void onCancelled ();
	public boolean isCancelled ();
	
	public void onSuccess (String message);
	public void onError (String errorMessage);
	public void onProgress (int value);
		
}
