package sqltypes;

import json.JsonAdapter;
import json.JsonAdapterFactory;
import json.JsonContext;
import json.JsonParseException;
import jsonstream.JsonInputReader;
import jsonstream.JsonOutputWriter;
import jsontype.TypeInfo;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Json adapter for {@link Time} instances, using the format "hh:mm:ss a".
 */
public final class SqlTimeAdapter extends JsonAdapter
{
	/**
	 * Factory creating a {@link SqlTimeAdapter} for {@link Time}, {@code null} adapter for other types.
	 */
	public static final JsonAdapterFactory timeFactory = new JsonAdapterFactory()
	{
		@Override
		public final JsonAdapter create(final JsonContext context, final TypeInfo<?> type)
		{
			// Exact class match, so subclasses of Time get no adapter from this factory.
			if(type.rawType == Time.class)
			{
				// Each call builds a new adapter with its own format, so the locks only guard that
				// instance's format.
				return new SqlTimeAdapter();
			}
			
			return null; // type is not sql time
		}
	};

	
	
	/**
	 * Twelve-hour clock with a marker: 14:05:09 writes as "02:05:09 PM" in an English locale. The
	 * format is not thread-safe, so every use holds the adapter's lock.
	 */
	public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");
	
	/**
	 * Private, so instances come only from timeFactory.
	 */
	private SqlTimeAdapter()
	{
		super();
	}
	
	@Override
	public final Object read(final JsonInputReader in)
	{
		// 9 is the null token
		if(in.peek() == 9)
		{
			// never forget to consume a null if encountered.
			in.nextNull();
			
			return null;
		}
		
		final String source = in.nextString();
		final Time   result;
		
		synchronized(this)
		{
			// parsing may change the time zone of the format, so it is restored afterwards
			final TimeZone fallback = this.format.getTimeZone();
			try
			{
				final Date d = this.format.parse(source);
				// Fields missing from the pattern keep calendar defaults, so only the clock part
				// of the result comes from the input.
				result = new Time(d.getTime());
			}
			catch(final ParseException e)
			{
				throw new JsonParseException(
					"Failed parsing '" + source + "' as SQL Time" + "; at path " + in.getPath(),
					e
				);
			}
			finally
			{
				// Runs on failure too, so a rejected string never leaves a changed time zone for
				// the next call.
				this.format.setTimeZone(fallback);
			}
		}
		
		return result;
	}

	@Override
	public final void write(final JsonOutputWriter out, final Object value)
	{
		// Casting null succeeds, so the null check can follow. Any value that is not a Time throws
		// ClassCastException.
		final Time time = (Time)value;
		
		if(time == null)
		{
			out.nullValue();
			return;
		}
		
		final String jsonString;
		
		synchronized(this)
		{
			jsonString = this.format.format(time);
		}
		
		out.value(jsonString);
	}
	
}
