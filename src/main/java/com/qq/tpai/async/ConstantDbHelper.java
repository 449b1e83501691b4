package com.qq.tpai.async;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.tpai.R;
import com.qq.tpai.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens tpaiConstant.db, which is filled from the raw resource rather than built with SQL
 * statements.
 */
public class ConstantDbHelper extends SQLiteOpenHelper {

	private static final String TAG = ConstantDbHelper.class.getName();
	private Context context;

	public ConstantDbHelper(Context c) {
		super(c, "tpaiConstant.db", null, 16);
		this.context = c;
		File dbFile = c.getDatabasePath("tpaiConstant.db");
		if (!dbFile.exists()) {
			dbFile.getParentFile().mkdirs();
			copyDatabaseFromRaw();
		}
	}

	/**
	 * copy the constant database in res/raw to the databases folder
	 */
	public void copyDatabaseFromRaw() {

		String DBPATH = context.getDatabasePath("tpaiConstant.db").getPath();

		InputStream myInput = context.getResources().openRawResource(R.raw.tpai);

		// Path to the just created empty db
		String outFileName = DBPATH;

		// Open the empty db as the output stream
		FileOutputStream myOutput = null;

		// Copies in 8192-byte chunks. size is then reused to hold the bytes read on each pass.
		int size = 8192;
		byte[] bytes = new byte[size];

		try {
			
			// just to be sure !!
			new File(outFileName).delete();
			
			// The old file was deleted just above, so append mode starts from an empty file.
			myOutput = new FileOutputStream(outFileName, true);

			// transfer bytes
			while ((size = myInput.read(bytes)) > 0) {
				myOutput.write(bytes, 0, size);
			}

			// Close the streams
			myOutput.close();
			myInput.close();

		} catch (FileNotFoundException e) {
			LogUtil.errorReported(TAG, "File Not Found Exception "+e);
		} catch (IOException e) {
			LogUtil.errorReported(TAG, "IO Exception " +e);
		} finally {
			try {

				if (myOutput != null) {
					myOutput.close();
				}
				if (myInput != null) {
					myInput.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.info(TAG, "CONSTANT DATABASE create.");
		// The bundled copy from res/raw is put in place before the database is first opened.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.info(TAG, "CONSTANT DATABASE Upgrading from version "
				+ oldVersion + " to " + newVersion + ", old data will be deleted.");

		// Only the version number is recorded; the bundled data is not copied again.
		db.setVersion(newVersion);
	}

}
