package sqltypes;

import json.JsonAdapter;
import json.JsonAdapterFactory;
import json.JsonContext;
import json.JsonParseException;
import jsonstream.JsonInputReader;
import jsonstream.JsonOutputWriter;
import jsontype.TypeInfo;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Json adapter for {@link Date} instances, using the format "MMM d, yyyy".
 */
public final class SqlDateAdapter extends JsonAdapter
{
	/**
	 * Factory creating a {@link SqlDateAdapter} for {@link Date}, {@code null} adapter for other types.
	 */
	public static final JsonAdapterFactory dateFactory = new JsonAdapterFactory()
	{
		@Override
		public final JsonAdapter create(final JsonContext context, final TypeInfo<?> type)
		{
			// Exact class match, so subclasses of java.sql.Date get no adapter from this factory.
			if(type.rawType == Date.class)
			{
				// Each call builds a new adapter with its own format, so the locks in read and
				// write only guard that instance's format.
				return new SqlDateAdapter();
			}
			
			return null; // type is not date
		}
	};

	
	
	/**
	 * SimpleDateFormat is not thread-safe, so every use inside this class holds the adapter's
	 * lock. Month names follow the default locale.
	 */
	public final SimpleDateFormat format =
		new SimpleDateFormat("MMM d, yyyy")
	;
		
	/**
	 * Private, so instances come only from dateFactory.
	 */
	private SqlDateAdapter()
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
		final Date   result;
		
		synchronized(this)
		{
			// parsing may change the time zone of the format, so it is restored afterwards
			final TimeZone fallback = this.format.getTimeZone();
			try
			{
				final java.util.Date d = this.format.parse(source);
				// The pattern has no time fields, so the result is the start of the parsed day in
				// the format's time zone, carried over as epoch milliseconds.
				result = new Date(d.getTime());
			}
			catch(final ParseException e)
			{
				// The message carries the raw input and the reader's path, and the ParseException
				// is kept as the cause.
				throw new JsonParseException(
					"Failed parsing '" + source + "' as SQL Date" + "; at path " + in.getPath(),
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
		// Casting null succeeds, so the null check can follow. A value that is not a java.sql.Date
		// throws ClassCastException here.
		final Date date = (Date)value;
		
		if(date == null)
		{
			out.nullValue();
			return;
		}
		
		final String jsonString;
		
		synchronized(this)
		{
			jsonString = this.format.format(date);
		}
		
		out.value(jsonString);
	}
	
}
