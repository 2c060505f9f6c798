package sqltypes;

import json.JsonAdapter;
import jsonstream.JsonInputReader;
import jsonstream.JsonOutputWriter;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Json adapter for {@link Timestamp} instances.
 * <p>
 * Reads and writes them through the given adapter for {@link Date}.
 */
public final class TimestampAdapter extends JsonAdapter
{
	public static final TimestampFactory factory = new TimestampFactory();
	
		
	public final JsonAdapter dateAdapter;
		
	public TimestampAdapter(final JsonAdapter dateAdapter)
	{
		super();
		this.dateAdapter = dateAdapter;
	}
	
	@Override
	public final Object read(final JsonInputReader in)
	{
		// A null from the date adapter stays null. Otherwise the Timestamp gets the same epoch
		// milliseconds.
		final Date derp = (Date)this.dateAdapter.read(in);
		return derp != null
			? new Timestamp(derp.getTime())
			: null
		;
	}

	@Override
	public final void write(final JsonOutputWriter out, final Object value)
	{
		final Timestamp timestamp = (Timestamp)value;
		// Timestamp extends java.util.Date, so it goes to the date adapter as it is, and a null
		// value reaches that adapter unchanged.
		this.dateAdapter.write(out, timestamp);
	}

}
