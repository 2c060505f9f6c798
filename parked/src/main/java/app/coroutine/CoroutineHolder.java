/*
 * Acts as a coroutine scope whose context is built once in the constructor by combining a default
 * context with the shared dispatcher, then returned unchanged by getContext.
 */
package app.coroutine;

import contexts.GlobalContext;

import java.util.ArrayList;

import context.CoroutineContext;

import coroutines.BuildersKt;
import coroutines.CoroutineDispatcher;
import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import di.Koin;

public final class CoroutineHolder implements CoroutineScope {
    public final CoroutineDispatcher dispatcher;
    public final CoroutineContext context;
    public final ArrayList items = new ArrayList<>();
    public Koin owner;

    public CoroutineHolder() {
        dispatcher = Dispatchers.dispatcher;
        // The same dispatcher stored in the field is folded into the context, so both refer to one
        // dispatcher.
        CoroutineContext plus = GlobalContext.plus(BuildersKt.defaultContext(), dispatcher);
        context = plus;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }
}
