package app.loader;

import http.HttpException;
import util.KeyedLock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.Lock;

/**
 * A loader which downloads to a file instead of memory.
 * 
 * The response is first written to a ".part" file next to the destination,
 * which is then renamed to the destination file.
 * 
 * @param <T> the type of the loaded result
 */
public class FileLoader<T> extends BaseLoader2<T>
{

	/** lock manager */
	private final static KeyedLock lockPool = new KeyedLock();

	/** the destination file */
	private File file = null;

	/**
	 * Creates a new FileLoader.
	 * 
	 * @param req the request to load the file from.
	 * @param file file to save the results in. Parent directories are created.
	 */
	public FileLoader(final http.Request req, File file)
	{
		super(req);
		this.file = file;
	}

	@Override
	public T download() throws HttpException, IOException {
		file.getParentFile().mkdirs();
		// Writing to a ".part" file keeps a partial download from replacing the existing
		// destination.
		File tmp = new File(file.getAbsolutePath() + ".part");

		// The lock is keyed by the temp path, so two downloads to the same file do not write one
		// ".part" file together.
		Lock lock = lockPool.getLock(tmp.getAbsolutePath());
		lock.lock();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tmp);

			writeTo(fos);

			// The old file is deleted first because renameTo may fail when the target exists; a
			// failed rename leaves no destination file.
			file.delete();
			if (!tmp.renameTo(file))
			{
				throw new IOException("Could not rename " + tmp.getAbsolutePath() + " to " + file.getAbsolutePath());
			}
		}
		catch (IOException e)
		{
			// On any failure the partial file is removed and the destination keeps its previous
			// state only if the rename was not reached.
			tmp.delete();
			throw e;
		}
		catch (HttpException e)
		{
			tmp.delete();
			throw e;
		}
		finally
		{
			if (fos != null)
				fos.close();
			lock.unlock();
		}

		return null;
	}

	/**
	 * Gives access to the file which holds the result.
	 * 
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Authorized sub-classing helper method.
	 * 
	 * @param file the file to save the contents of the download
	 */
	protected void setFile(File file) {
		this.file = file;
	}
}
