/*
 * Function1 that casts each value it receives to String and appends it to a caller-owned list.
 * Both kinds do the same.
 */
package app.video.render;


import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectingCallback implements Function1
{
	public final int kind;
	public final ArrayList collected;

	public CollectingCallback(int kind, ArrayList collected)
	{
		this.kind = kind;
		this.collected = collected;
	}

	@Override
	public Object invoke(Object s)
	{
		switch (kind)
		{
			case 0:
				String it = (String) s;
				collected.add(it);
				break;
			default:
				String path = (String) s;
				collected.add(path);
		}
		// Returns Unit.INSTANCE, the value a Kotlin function returning Unit must give back.
		return Unit.INSTANCE;
	}
}
