package app.loader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import http.HttpException;
import app.util2.GsonTypeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A conventional JSON loader using GSON. This wrapps
 * the downloaded entity into a streaming JsonReader and parses
 * it using a Gson.
 */
public class JsonLoader<T> extends StreamLoader<T>
{

	protected final Class<T> type;

	/** With false the answer is handed on as its text (a String loader), not parsed. */
	private boolean parseJson = true;
	

	public JsonLoader(http.Request req, Class<T> clazz)
	{
		super(req);
		this.type = clazz;
	}

	public void setParseJson(boolean parseJson)
	{
		this.parseJson = parseJson;
	}

	@Override
	protected T parseStream(InputStream is) throws IOException
	{
		if (!parseJson)
		{
			java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1; )
			{
				text.write(buffer, 0, n);
			}
			return (T) text.toString("UTF-8");
		}
		com.google.gson.stream.JsonReader r = null;
		try
		{
			r = new com.google.gson.stream.JsonReader(new InputStreamReader(is));
			return (T)createGson().fromJson(r, this.type);
		}
		catch (com.google.gson.JsonParseException jse)
		{
			// onParseError() runs before the parse exception is rethrown to the caller.
			onParseError();
			throw jse;
		}
		finally
		{
			if(r != null)
			{
				r.close();
			}
		}
	}
	
	@Override
	public T download() throws HttpException, IOException
	{
		// A caller-set Accept header is kept; application/json is added only when none exists.
		if (this.getRequest().getFirstHeader("Accept") == null)
		{
			this.getRequest().addHeader("Accept", "application/json");
		}
		return super.download();
	}

	
	protected Gson createGson()
	{
		final GsonBuilder gb = new GsonBuilder();
		GsonTypeAdapter gta = new GsonTypeAdapter();
		return gb.registerTypeHierarchyAdapter(byte[].class, gta).create();
	}
}
