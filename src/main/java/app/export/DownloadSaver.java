/*
 * Copies files into the shared Downloads collection and reports progress and outcome through an
 * ExportListener. On Android Q and later, each file is inserted as a MediaStore Downloads row and
 * streamed in chunks. Earlier versions copy into the public Downloads directory through
 * FileCopier. saveAll drives a batch: it wraps the caller's listener for each file, so per-file
 * percents are scaled into one overall percent and a single final message is sent once every file
 * has succeeded or failed. The counters shared by those wrappers live in Kotlin Ref holders so the
 * anonymous classes can change them.
 */
package app.export;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.core.PluralRes;
import app.core.StringRes;

import mime.MimeTypeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import logging.Logger;

/**
 * Holds only static methods and keeps no state between calls.
 */
public final class DownloadSaver {
	
	/**
	 * Every early exit reports through onError with the FAILED or NAME_TAKEN text. An inserted
	 * MediaStore row is deleted again on a null stream, an IOException or a cancel, so only a
	 * fully copied file stays listed.
	 */
	@TargetApi(Build.VERSION_CODES.Q)
	public static final void saveToMediaStore (final Context context, final File sourceFile, final ExportListener listener) {
		
		final String sourceName = sourceFile.getName();
		
		if (!sourceFile.exists()) {
			if (listener != null) listener.onError(context.getResources().getString(StringRes.FAILED, sourceName));
			return;
		};
		
		final String mimeType = MimeTypeUtil.getMimeType(sourceFile);
		
		// Checked before inserting, so an existing Downloads entry with the same name, compared
		// ignoring case, stops the save before any row is created.
		if (isNameTaken(context, sourceName)) {
			if (listener != null) listener.onError(context.getResources().getString(StringRes.NAME_TAKEN, sourceName));
			return;
		};
		
		final ContentResolver resolver = context.getContentResolver();
		
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Downloads.DISPLAY_NAME, sourceName);
		values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
		// RELATIVE_PATH places the entry under the Downloads folder of shared storage.
		values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
		
		Uri targetUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
		
		// insert returns null when the provider refuses the row, so there is nothing to delete
		// here.
		if (targetUri == null) {
			if (listener != null) listener.onError(context.getResources().getString(StringRes.FAILED, sourceName));
			return;
		};
		
		// The streams are closed on every path, a failed copy included.
		try (final OutputStream stream = resolver.openOutputStream(targetUri);
			final FileInputStream inputStream = new FileInputStream(sourceFile);
			final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
			if (stream == null) {
				resolver.delete(targetUri, null, null);
				if (listener != null) listener.onError(context.getResources().getString(StringRes.FAILED, sourceName));
				return;
			};
			
			// The bytes readable at the start serve as the file size for the percent.
			final int fileSize = bufferedInputStream.available();
			// Copies in 10 KiB chunks; for a 25000-byte file the reads are 10240, 10240, then 4520
			// after the buffer shrinks.
			int bufferSize = 1024 * 10;
			byte[] buffer = new byte[bufferSize];
			
			boolean isCancelled = false;
			
			int progress = 0;
			while (bufferedInputStream.available() > 0) {
				
				// Cancellation is polled before each chunk, so a cancel takes effect at the next
				// chunk boundary.
				if (listener != null) isCancelled = listener.isCancelled();
				if (isCancelled) break;
				
				// The last chunk gets a buffer of exactly the remaining size
				if (bufferedInputStream.available() < bufferSize) {
					bufferSize = bufferedInputStream.available();
					buffer = new byte[bufferSize];
				};
				
				progress += bufferedInputStream.read(buffer, 0, bufferSize);
				stream.write(buffer);
				
				// Percent of bytes read so far; for example, 20480 of 25000 gives 81.
				if (listener != null) listener.onProgress((int) (progress * 100f / fileSize));
			};
			
			stream.flush();
			stream.close();
			bufferedInputStream.close();
			inputStream.close();
			
			// A cancelled copy leaves a partial row, so the row is deleted before onCancelled.
			if (isCancelled) {
				resolver.delete(targetUri, null, null);
				if (listener != null) listener.onCancelled();
			} else {
				if (listener != null) listener.onSuccess(context.getResources().getString(StringRes.SAVED, sourceName));
			};
			
		} catch (IOException e) {
			// Open, read and write failures land here; the partly written row is removed and the
			// caller gets the FAILED text.
			Logger.error(e);
			
			resolver.delete(targetUri, null, null);
			if (listener != null) listener.onError(context.getResources().getString(StringRes.FAILED, sourceName));
			return;
		};
		
	};
	
	/**
	 * Scans the DISPLAY_NAME of every Downloads row the resolver returns and compares it with name
	 * ignoring case. A null or empty cursor gives false, and the cursor is closed on the match,
	 * no-match and exception paths.
	 */
	private static final boolean isNameTaken (final Context context, final String name) {
		final ContentResolver resolver = context.getContentResolver();
		
		final String[] projection = new String[] {
			MediaStore.Downloads.DISPLAY_NAME
		};
		
		final Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, null, null, null, null);
		
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					final String entry = cursor.getString(0);
					
					if (StringsKt.equals(name, entry, true)) {
						CloseableKt.closeFinally(cursor, null);
						return true;
					};
				} while (cursor.moveToNext());
			};
		} catch (Throwable e) {
			CloseableKt.closeFinally(cursor, e);
			throw e;
		};
		
		CloseableKt.closeFinally(cursor, null);
		return false;
	};
	
	/**
	 * Pre-Q path: resolves the target inside the public Downloads directory and hands the copy to
	 * FileCopier. A null target reports FAILED without copying.
	 */
	private static final void saveLegacy (final Context context, final File file, final ExportListener listener) {
		final String name = file.getName();
		
		final File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		final File target = FileCopier.childFile(directory, name);
		if (target == null) {
			if (listener != null) listener.onError(context.getResources().getString(StringRes.FAILED, name));
			return;
		};
		
		// The wrapper passes progress and cancellation through unchanged, but replaces the
		// copier's messages with the SAVED or FAILED text for this file's name.
		FileCopier.copyFile(file, target, new ExportListener() {

			@Override
			public void onCancelled() {
				if (listener != null) listener.onCancelled();
			};

			@Override
			public boolean isCancelled() {
				return (listener != null) ? listener.isCancelled() : false;
			};

			@Override
			public void onSuccess(String message) {
				if (listener != null) listener.onSuccess(context.getResources().getString(StringRes.SAVED, name));
			};

			@Override
			public void onError(String message) {
				if (listener != null) listener.onError(context.getResources().getString(StringRes.FAILED, name));
			};

			@Override
			public void onProgress(int percents) {
				if (listener != null) listener.onProgress(percents);
			};
			
		});
	};

	/**
	 * Saves each file in list order and reports one overall progress and one final message. An
	 * empty list sends no callback at all.
	 */
	public static final void saveAll (final Context context, final List<? extends File> list, ExportListener listener) {
		
		final Ref.IntRef successes = new Ref.IntRef();
		final Ref.IntRef progress = new Ref.IntRef();
		final Ref.IntRef failures = new Ref.IntRef();
		// Holds the number of bytes in one percent of the whole batch.
		final Ref.FloatRef bytesPerPercent = new Ref.FloatRef();
		
		for (final File file : list) {
			bytesPerPercent.element += file.length();
		};
		
		// Total size of all files divided into 100 parts
		bytesPerPercent.element = bytesPerPercent.element / 100f;
		
		for (final File file : list) {
			// One percent of this file's bytes; with files of 300 and 700 bytes, bytesPerPercent
			// is 10 and the shares are 3 and 7.
			final float fileShare = file.length() / 100f;
			
			final ExportListener entryListener = new ExportListener() {

				@Override
				public void onCancelled() {
					if (listener != null) listener.onCancelled();
				};

				@Override
				public boolean isCancelled() {
					return (listener != null) ? listener.isCancelled() : false;
				};

				@Override
				public void onSuccess(String message) {
					// Only successes advance the overall progress; a failed file's share is never
					// added.
					successes.element++;
					// Overall progress gains this file's share of the total size
					progress.element += (int) (fileShare * 100 / bytesPerPercent.element);
					
					// The final message waits until every file has reported, counting both
					// callbacks.
					if (successes.element + failures.element == list.size()) {
						
						// A single file keeps its own message, while larger batches get a count or
						// a saved/failed summary.
						if (list.size() == 1) {
							if (listener != null) listener.onSuccess(message);
							
						} else if (successes.element == list.size()) {
							if (listener != null) listener.onSuccess(context.getResources().getQuantityString(PluralRes.SAVED_COUNT, successes.element, successes.element));

						} else if (failures.element == list.size()) {
							if (listener != null) listener.onSuccess(context.getResources().getQuantityString(PluralRes.FAILED_COUNT, failures.element, failures.element));
							
						} else if (successes.element > 0 && failures.element > 0) {
							if (listener != null) listener.onSuccess(context.getString(StringRes.SUMMARY, successes.element, failures.element));

						} else {
							if (listener != null) listener.onSuccess(message);
						};
					};
					
				};

				@Override
				public void onError(String message) {
					failures.element++;
					
					// When the last report is a failure, a single-file batch goes to onError, but
					// mixed or all-failed batches are summarised through onSuccess.
					if (successes.element + failures.element == list.size()) {
						
						if (list.size() == 1) {
							if (listener != null) listener.onError(message);
							
						} else if (successes.element > 0 && failures.element > 0) {
							if (listener != null) listener.onSuccess(context.getString(StringRes.SUMMARY, successes.element, failures.element));

						} else if (failures.element == list.size()) {
							if (listener != null) listener.onSuccess(context.getResources().getQuantityString(PluralRes.FAILED_COUNT, failures.element, failures.element));
						};
					};
					
				};

				// For the 700-byte file at 50 percent after the 300-byte file succeeded: 30 + 50 *
				// 7 / 10 = 65.
				@Override
				public void onProgress(int value) {
					// Progress of finished files plus this file's progress scaled to its share
					if (listener != null) listener.onProgress((int) (progress.element + value * fileShare / bytesPerPercent.element));
				};
			};
			
			// Uses the MediaStore path from Android Q on, where its Downloads APIs exist, and the
			// direct file copy below Q.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				saveToMediaStore(context, file, entryListener);
				
			} else {
				saveLegacy(context, file, entryListener);
			};
			
		};
	};
	
}
