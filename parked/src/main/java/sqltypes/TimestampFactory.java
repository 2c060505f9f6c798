package sqltypes;

import json.JsonAdapter;
import json.JsonAdapterFactory;
import json.JsonContext;
import jsontype.TypeInfo;

import java.sql.Timestamp;
import java.util.Date;

/**
 * {@link JsonAdapterFactory} for {@link Timestamp} instances, creating a {@link TimestampAdapter}
 * that delegates to the context's adapter for {@link Date}.
 */
public class TimestampFactory implements JsonAdapterFactory
{
	@Override
	public final JsonAdapter create(final JsonContext context, final TypeInfo<?> type)
	{
		// Looks up the java.util.Date adapter, not the java.sql one, on every call. Other raw
		// types, Timestamp subclasses included, get null.
		return type.rawType == Timestamp.class
			? new TimestampAdapter(context.getAdapter(
				new TypeInfo<>(Date.class)
			))
			: null
		;
	}

}
