/*
 * Provides abstract callback types that share one untyped entry point, gCall(Object...), and map
 * it onto a typed call method. The typed forms take a fixed number of parameters, from 0 to 20,
 * and either return a value (R) or not (V); RU and VU take the whole array instead. Each
 * fixed-arity gCall reads every position of its argument array through castAt, which turns a
 * missing position into null and casts without checking. Every closure also keeps the array given
 * to its constructor, which can be read by index or through a cursor moved by castFirst, castNext
 * and castFrom. Break is an unchecked exception carrying a value: the convenience methods throw it
 * from inside a closure, and Break.W runs a block and turns a caught Break into its result.
 */
package org.mo.closure.v2;

/**
 * 
 * The Class Closure declares (almost) all closure types. There are two different
 * kinds of classes: <b>G</b> and <b>RG</b>: These are the abstract classes of all closures. They simply
 * define that a method "gCall" is available with any number of parameters
 * and a return value. The subclasses R0 to R20, V0 to V20, RU and VU extend the
 * RG class, define parameters and return values and also
 * implement the method gCall by delegating to the method call.
 * 
 */
public final class Closure {

	/**
	 * Private, so Closure cannot be instantiated outside this class; it only groups the nested
	 * types.
	 */
	private Closure() {
	}

	// ////////////////////////////////////////////////////
	// " CLOSURE_BASE "
	// ////////////////////////////////////////////////////
	private static class ClosureBase {

		/**
		 * Holds the array reference passed to the constructor or to setArgs, so every getter and
		 * cast below reads from it. If it is null, each read throws NullPointerException.
		 */
		private Object[]						constructorArgs;
		/**
		 * Cursor used by castNext, holding the index the next castNext will read. setArgs resets
		 * it to 0, and each castFrom (and so castFirst and castNext) sets it to one past the index
		 * it reads. It belongs to the instance, so every caller of the same closure shares one
		 * cursor.
		 */
		private int												index_constructorArgs;
		/**
		 * Goes through setArgs so construction leaves the same state as a later reset: array
		 * stored, cursor at 0. With no constructor arguments, Java passes an empty array, and any
		 * positional read then throws ArrayIndexOutOfBoundsException.
		 */
		protected ClosureBase(final Object... constructorArgs){
			this.setArgs(constructorArgs);
		}
		/**
		 * Public, so a closure can be given new data after construction. Because the cursor is
		 * reset as well, a run of castNext calls starts again at index 0 of the new array.
		 */
		public void setArgs(final Object[] args) {
			this.constructorArgs = args;
			this.index_constructorArgs = 0;
		}
		/**
		 * Returns the stored array itself, so writing into the result changes what later getArg
		 * and cast calls see.
		 */
		protected Object[] getArgs() {
			return this.constructorArgs;
		}
		/**
		 * Unlike castAt, this read has no bounds check. An index at or past the array length
		 * throws ArrayIndexOutOfBoundsException instead of giving null.
		 */
		protected Object getArg(final int index) {
			return getArgs()[index];
		}
		/**
		 * Reads by absolute position and leaves the cursor alone, so it can be mixed with castNext
		 * without disturbing the sequence.
		 */
		protected <T> T castArg(final int atIndex) {
			return cast(getArg(atIndex));
		}
		/**
		 * Reads index 0 and moves the cursor to 1, so the next castNext returns the second
		 * argument.
		 */
		protected <T> T castFirst() {
			return castFrom(0);
		}
		/**
		 * Reads at the cursor and advances it. With arguments ("a", 5, true), three castNext calls
		 * give "a", then 5, then true; a fourth reads index 3 and throws
		 * ArrayIndexOutOfBoundsException.
		 */
		protected <T> T castNext() {
			return castFrom(this.index_constructorArgs);
		}
		/**
		 * Shared by castFirst and castNext, and also lets a caller jump: castFrom(2) returns the
		 * third argument and leaves the next castNext on index 3.
		 */
		protected <T> T castFrom(final int atIndex) {
			// The cursor moves before the read. If the read throws for an out-of-range index, the
			// cursor has already moved past it.
			this.index_constructorArgs = atIndex + 1;
			return castArg(atIndex);
		}
		/**
		 * Static helper behind every fixed-arity gCall. A position past the end of the array gives
		 * null instead of an exception, so a three-parameter closure called with two arguments
		 * gets null as its third. A null array throws NullPointerException at objs.length.
		 */
		protected static <T> T castAt(final int index, final Object[] objs) {
			// With an array of length 2, indexes 0 and 1 pass this test and index 2 falls through
			// to null.
			if(objs.length > index) {
				return cast(objs[index]);
			}
			return null;
		}
		/**
		 * T is inferred from the assignment target. Because of erasure, the cast checks nothing at
		 * runtime. A value of the wrong type gets through here and fails with ClassCastException
		 * only when code compiled against the concrete type receives it.
		 */
		protected static <T> T cast(final Object obj) {
			if(obj != null) {
				return (T) obj;// Unchecked
			}
			return null;
		}

	}

	// ////////////////////////////////////////////////////
	// " CLOSURE_CONVIENCE "
	// ////////////////////////////////////////////////////
	private static class ClosureConvience
			extends
				ClosureBase {

		/**
		 * Only forwards the argument array. This layer adds the Break helpers, which every closure
		 * type inherits through G.
		 */
		public ClosureConvience(final Object... constructorArgs) {
			super(constructorArgs);
		}
		/**
		 * Always throws, so statements after a Break(value) call in a closure body never run. The
		 * value travels up the stack inside the exception until a Break.W catches it; gCall does
		 * not catch it. Because the method is declared void, a non-void call body still needs a
		 * return statement after it to compile.
		 */
		protected final void Break(final Object object) {
			throw new Break(object);
		}
		/**
		 * Same as Break(object) with a null payload. An enclosing W.call then returns null, the
		 * same result as when its code finishes normally.
		 */
		protected final void Break() {
			throw new Break();
		}

	}

	// ////////////////////////////////////////////////////
	// "CLOSURES"
	// ////////////////////////////////////////////////////

	// generic
	public abstract static class RG<Returns>
			extends
				G{

		/**
		 * Each concrete arity class passes its constructor arguments straight through here, so all
		 * of them store the array the same way in ClosureBase.
		 */
		public RG(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Redeclares G's gCall with the result narrowed from Object to Returns, a covariant
		 * override. Code holding an RG<String> gets a String from gCall without casting.
		 */
		@Override
		public abstract Returns gCall(Object... arguments);
	}
	
	// varargs
	public abstract static class RU<Returns>
			extends
				RG<Returns>{
		/**
		 * Receives the gCall array as is. Unlike the fixed-arity closures, the body must handle
		 * the array's length and element types itself, and missing positions are not filled with
		 * null.
		 */
		public abstract Returns call(Object... objs);

		/**
		 * Passes the same array object on, with no per-element cast. Unlike the fixed-arity
		 * classes, this gCall is not final, so a subclass may override gCall as well as call.
		 */
		@Override
		public Returns gCall(Object... objs) {			return call(objs);		}

		/**
		 * Forwards constructor arguments like every other closure; they are kept apart from the
		 * call-time array passed to gCall.
		 */
		public RU(final Object... constructorArgs) {
			super(constructorArgs);
		}
		
	}

	// 0
	public abstract static class R0<Returns>
			extends
				RG<Returns>{

		/**
		 * The body takes no input; whatever it returns is what gCall returns.
		 */
		public abstract Returns call();

		/**
		 * The constructor array is the only data this closure has at construction, read back
		 * through getArg or the cast helpers.
		 */
		public R0(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Final, so subclasses cannot change how arguments map to parameters. Any arguments passed
		 * are ignored: gCall(1, 2) still just runs call().
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			return call();
		}

	}

	/**
	 * Like R0, but the body returns nothing. The type argument Object lets a V0 be used wherever
	 * an RG<Object> is expected.
	 */
	public abstract static class V0
			extends
				RG<Object>{

		public abstract void call();
		public V0(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Always gives null, because call is void. A caller cannot tell a V closure's null from an
		 * R closure that returned null.
		 */
		@Override
		public final Object gCall(final Object... objs) {
			// Runs the body first; if it throws, including a Break, the exception leaves gCall and
			// no null is returned.
			call();
			return null;
		}

	}

	// 1
	public abstract static class R1<Returns, Param1>
			extends
				RG<Returns>{

		/**
		 * param1 comes from position 0 of the gCall array. A body that gets null cannot tell
		 * whether the caller passed null or passed nothing.
		 */
		public abstract Returns call(final Param1 param1);

		public R1(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * gCall() with an empty array reaches call(null); gCall("a", "b") uses only "a" and drops
		 * the rest.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			// The declared type Param1 is what fixes castAt's T here; no check against Param1
			// happens at this point.
			final Param1 param1 = castAt(0, objs);
			return call(param1);
		}

	}

	/**
	 * One-parameter body with no result; its gCall reports null after the body runs.
	 */
	public abstract static class V1<Param1>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1);

		public V1(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Same position-0 mapping as R1, so a missing argument also arrives as null.
			final Param1 param1 = castAt(0, objs);
			call(param1);
			return null;
		}

	}

	// 2
	public abstract static class R2<Returns, Param1, Param2>
			extends
				RG<Returns>{

		/**
		 * Parameters come from positions 0 and 1 in order; swapping arguments at the call site
		 * swaps them here with no error if both types erase alike.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2);

		public R2(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall("k") gives call("k", null), because index 1 is past the end of a
		 * one-element array.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			return call(param1, param2);
		}

	}

	/**
	 * Two-parameter body with no result; gCall yields null once it finishes.
	 */
	public abstract static class V2<Param1, Param2>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2);

		public V2(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Positions 0 and 1 are read independently, so a null at position 0 does not affect
			// position 1.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			call(param1, param2);
			return null;
		}

	}

	// 3
	public abstract static class R3<Returns, Param1, Param2, Param3>
			extends
				RG<Returns>{

		/**
		 * Three typed parameters taken from positions 0, 1 and 2 of the gCall array.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3);

		public R3(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall("x", 2) becomes call("x", 2, null), since castAt returns null for the
		 * missing index 2.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			return call(param1, param2, param3);
		}

	}

	/**
	 * Three-parameter body with no result; gCall always gives null when the body returns normally.
	 */
	public abstract static class V3<Param1, Param2, Param3>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3);

		public V3(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// All three values are read before call runs. If the body throws, nothing is returned
			// and the exception passes through.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			call(param1, param2, param3);
			return null;
		}

	}

	// 4
	public abstract static class R4<Returns, Param1, Param2, Param3, Param4>
			extends
				RG<Returns>{

		/**
		 * Four typed parameters, mapped to array positions 0 to 3.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4);

		public R4(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall(a, b, c, d, e) ignores e, because only indexes 0 to 3 are read.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			return call(param1, param2, param3, param4);
		}

	}

	/**
	 * Four-parameter body without a result.
	 */
	public abstract static class V4<Param1, Param2, Param3, Param4>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4);

		public V4(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// A shorter array fills the trailing parameters with null: gCall(a) gives call(a,
			// null, null, null).
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			call(param1, param2, param3, param4);
			return null;
		}

	}

	// 5
	public abstract static class R5<Returns, Param1, Param2, Param3, Param4, Param5>
			extends
				RG<Returns>{

		/**
		 * Five typed parameters from positions 0 to 4. If a parameter type is a wrapper such as
		 * Integer and the body unboxes a null, it throws NullPointerException.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5);

		public R5(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Each castAt is a plain array read with no side effects, so only the index numbers, not
		 * the order of these statements, tie elements to parameters.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			return call(param1, param2, param3, param4, param5);
		}

	}

	/**
	 * Five-parameter body with no result; gCall gives null.
	 */
	public abstract static class V5<Param1, Param2, Param3, Param4, Param5>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5);

		public V5(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Same index-to-parameter mapping as R5: parameter n comes from index n - 1.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			call(param1, param2, param3, param4, param5);
			return null;
		}

	}

	// 6
	public abstract static class R6<Returns, Param1, Param2, Param3, Param4, Param5, Param6>
			extends
				RG<Returns>{

		/**
		 * Six typed parameters, positions 0 to 5.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6);

		public R6(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: an array of length 4 fills param1 to param4, and param5 and param6 become null.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			return call(param1, param2, param3, param4, param5, param6);
		}

	}

	/**
	 * Six-parameter body without a result.
	 */
	public abstract static class V6<Param1, Param2, Param3, Param4, Param5, Param6>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6);

		public V6(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Missing trailing positions become null here as in the returning form; the body
			// itself decides whether null is acceptable.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			call(param1, param2, param3, param4, param5, param6);
			return null;
		}

	}

	// 7
	public abstract static class R7<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7>
			extends
				RG<Returns>{

		/**
		 * Seven typed parameters, positions 0 to 6. Because generic types are erased, the instance
		 * cannot check at runtime that the values match them.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7);

		public R7(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * With gCall(1, 2, 3, 4, 5, 6, 7, 8), the eighth value is dropped and call receives the
		 * first seven.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			return call(param1, param2, param3, param4, param5, param6, param7);
		}

	}

	/**
	 * Seven-parameter body with no result.
	 */
	public abstract static class V7<Param1, Param2, Param3, Param4, Param5, Param6, Param7>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7);

		public V7(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Index 6 feeds param7; any value at index 7 or beyond is never read.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			call(param1, param2, param3, param4, param5, param6, param7);
			return null;
		}

	}

	// 8
	public abstract static class R8<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8>
			extends
				RG<Returns>{

		/**
		 * Eight typed parameters, positions 0 to 7.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8);

		public R8(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * An empty array yields call with eight nulls, so the body runs even when gCall gets no
		 * arguments.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8);
		}

	}

	/**
	 * Eight-parameter body without a result.
	 */
	public abstract static class V8<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8);

		public V8(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Same mapping as R8; gCall returns null after the body completes.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8);
			return null;
		}

	}

	// 9
	public abstract static class R9<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9>
			extends
				RG<Returns>{

		/**
		 * Nine typed parameters, positions 0 to 8.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9);

		public R9(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall with five values gives param6 to param9 as null.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9);
		}

	}

	/**
	 * Nine-parameter body with no result.
	 */
	public abstract static class V9<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9);

		public V9(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Positions 0 to 8 are read in turn; no value is validated before call runs.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9);
			return null;
		}

	}

	// 10
	public abstract static class R10<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10>
			extends
				RG<Returns>{

		/**
		 * Ten typed parameters, positions 0 to 9.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10);

		public R10(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * param10 comes from index 9, the last index read; an array of length 10 is used in full.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10);
		}

	}

	/**
	 * Ten-parameter body without a result.
	 */
	public abstract static class V10<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10);

		public V10(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// A null element and a missing element both arrive as null at the body.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10);
			return null;
		}

	}

	// 11
	public abstract static class R11<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11>
			extends
				RG<Returns>{

		/**
		 * Eleven typed parameters, positions 0 to 10.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10, final Param11 param11);

		public R11(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall with twelve values uses indexes 0 to 10 and ignores index 11.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11);
		}

	}

	/**
	 * Eleven-parameter body with no result.
	 */
	public abstract static class V11<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10, final Param11 param11);

		public V11(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Same per-index mapping as R11; gCall returns null after the body.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11);
			return null;
		}

	}

	// 12
	public abstract static class R12<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12>
			extends
				RG<Returns>{

		/**
		 * Twelve typed parameters, positions 0 to 11.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12);

		public R12(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * The index passed to castAt is always one less than the parameter number, here running
		 * from 0 to 11.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12);
		}

	}

	/**
	 * Twelve-parameter body without a result.
	 */
	public abstract static class V12<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12);

		public V12(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Reading stops at index 11, so a longer array has no effect on the body.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12);
			return null;
		}

	}

	// 13
	public abstract static class R13<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13>
			extends
				RG<Returns>{

		/**
		 * Thirteen typed parameters, positions 0 to 12.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13);

		public R13(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: an array of length 10 leaves param11, param12 and param13 null.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13);
		}

	}

	/**
	 * Thirteen-parameter body with no result.
	 */
	public abstract static class V13<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13);

		public V13(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Each value is read and cast without a check; a mismatched element surfaces when the
			// body receives it.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13);
			return null;
		}

	}

	// 14
	public abstract static class R14<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14>
			extends
				RG<Returns>{

		/**
		 * Fourteen typed parameters, positions 0 to 13.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14);

		public R14(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * param14 comes from index 13; any further values are ignored.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14);
		}

	}

	/**
	 * Fourteen-parameter body without a result.
	 */
	public abstract static class V14<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14);

		public V14(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Same mapping as R14, with the reported result fixed at null.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14);
			return null;
		}

	}

	// 15
	public abstract static class R15<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15>
			extends
				RG<Returns>{

		/**
		 * Fifteen typed parameters, positions 0 to 14.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15);

		public R15(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall() with no arguments gives call with fifteen nulls.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14,
					param15);
		}

	}

	/**
	 * Fifteen-parameter body with no result.
	 */
	public abstract static class V15<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15);

		public V15(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Positions 0 to 14 are read in turn before the body starts.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14, param15);
			return null;
		}

	}

	// 16
	public abstract static class R16<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16>
			extends
				RG<Returns>{

		/**
		 * Sixteen typed parameters, positions 0 to 15.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16);

		public R16(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * An array of length 16 is used in full; length 17 drops its last element.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14,
					param15, param16);
		}

	}

	/**
	 * Sixteen-parameter body without a result.
	 */
	public abstract static class V16<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16);

		public V16(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Missing positions past the array length become null, as with every fixed arity.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14, param15,
					param16);
			return null;
		}

	}

	// 17
	public abstract static class R17<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17>
			extends
				RG<Returns>{

		/**
		 * Seventeen typed parameters, positions 0 to 16.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17);

		public R17(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: gCall with three values fills param1 to param3 and passes null for param4
		 * through param17.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14,
					param15, param16, param17);
		}

	}

	/**
	 * Seventeen-parameter body with no result.
	 */
	public abstract static class V17<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17);

		public V17(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Index 16 feeds param17, the last one read for this arity.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14, param15,
					param16, param17);
			return null;
		}

	}

	// 18
	public abstract static class R18<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18>
			extends
				RG<Returns>{

		/**
		 * Eighteen typed parameters, positions 0 to 17.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17, final Param18 param18);

		public R18(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * param18 comes from index 17; the array may be shorter, with the missing tail becoming
		 * null.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			final Param18 param18 = castAt(17, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14,
					param15, param16, param17, param18);
		}

	}

	/**
	 * Eighteen-parameter body without a result.
	 */
	public abstract static class V18<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17, final Param18 param18);

		public V18(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Same per-index mapping as R18; the result reported is null.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			final Param18 param18 = castAt(17, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14, param15,
					param16, param17, param18);
			return null;
		}

	}

	// 19
	public abstract static class R19<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19>
			extends
				RG<Returns>{

		/**
		 * Nineteen typed parameters, positions 0 to 18.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17, final Param18 param18,
				final Param19 param19);

		public R19(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Example: an array of length 19 fills every parameter; length 25 ignores indexes 19 to
		 * 24.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			final Param18 param18 = castAt(17, objs);
			final Param19 param19 = castAt(18, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14,
					param15, param16, param17, param18, param19);
		}

	}

	/**
	 * Nineteen-parameter body with no result.
	 */
	public abstract static class V19<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17, final Param18 param18,
				final Param19 param19);

		public V19(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Values are taken by position only; the parameter types play no part in choosing
			// them.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			final Param18 param18 = castAt(17, objs);
			final Param19 param19 = castAt(18, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14, param15,
					param16, param17, param18, param19);
			return null;
		}

	}

	// 20
	public abstract static class R20<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19, Param20>
			extends
				RG<Returns>{

		/**
		 * Largest fixed arity: twenty typed parameters, positions 0 to 19.
		 */
		public abstract Returns call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17, final Param18 param18,
				final Param19 param19, final Param20 param20);

		public R20(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Elements from index 20 onward are never read. A caller with more values needs RU or VU,
		 * which receive the whole array.
		 */
		@Override
		public final Returns gCall(final Object... objs) {
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			final Param18 param18 = castAt(17, objs);
			final Param19 param19 = castAt(18, objs);
			final Param20 param20 = castAt(19, objs);
			return call(param1, param2, param3, param4, param5, param6, param7,
					param8, param9, param10, param11, param12, param13, param14,
					param15, param16, param17, param18, param19, param20);
		}

	}

	/**
	 * Twenty-parameter body without a result, the largest of the V forms.
	 */
	public abstract static class V20<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19, Param20>
			extends
				RG<Object>{

		public abstract void call(final Param1 param1, final Param2 param2,
				final Param3 param3, final Param4 param4, final Param5 param5,
				final Param6 param6, final Param7 param7, final Param8 param8,
				final Param9 param9, final Param10 param10,
				final Param11 param11, final Param12 param12,
				final Param13 param13, final Param14 param14,
				final Param15 param15, final Param16 param16,
				final Param17 param17, final Param18 param18,
				final Param19 param19, final Param20 param20);

		public V20(final Object... constructorArgs) {
			super(constructorArgs);
		}

		@Override
		public final Object gCall(final Object... objs) {
			// Reads positions 0 to 19 the same way as R20 and reports null after the body runs.
			final Param1 param1 = castAt(0, objs);
			final Param2 param2 = castAt(1, objs);
			final Param3 param3 = castAt(2, objs);
			final Param4 param4 = castAt(3, objs);
			final Param5 param5 = castAt(4, objs);
			final Param6 param6 = castAt(5, objs);
			final Param7 param7 = castAt(6, objs);
			final Param8 param8 = castAt(7, objs);
			final Param9 param9 = castAt(8, objs);
			final Param10 param10 = castAt(9, objs);
			final Param11 param11 = castAt(10, objs);
			final Param12 param12 = castAt(11, objs);
			final Param13 param13 = castAt(12, objs);
			final Param14 param14 = castAt(13, objs);
			final Param15 param15 = castAt(14, objs);
			final Param16 param16 = castAt(15, objs);
			final Param17 param17 = castAt(16, objs);
			final Param18 param18 = castAt(17, objs);
			final Param19 param19 = castAt(18, objs);
			final Param20 param20 = castAt(19, objs);
			call(param1, param2, param3, param4, param5, param6, param7, param8,
					param9, param10, param11, param12, param13, param14, param15,
					param16, param17, param18, param19, param20);
			return null;
		}

	}

	
	// varargs without return value
	public abstract static class VU extends RG<Object> {

		/**
		 * Gets the gCall array unchanged, including its length, so the body can tell a missing
		 * argument from a passed null.
		 */
		public abstract void call(final Object... objs);

		/**
		 * Forwards constructor arguments as all closures do; they are separate from the call-time
		 * array.
		 */
		public VU(final Object... constructorArgs) {
			super(constructorArgs);
		}

		/**
		 * Not final, unlike the fixed-arity forms, so a subclass may override it. The value is
		 * always null unless it is overridden.
		 */
		@Override
		public Object gCall(final Object... objs) {
			call(objs);
			return null;
		}

	}


	/**
	 * Unchecked exception used as a non-local exit that carries a value. Being a RuntimeException,
	 * it can be thrown from any call body without a throws clause and passes through gCall
	 * untouched. Its constructors are private, so inside this code only the ClosureConvience Break
	 * helpers create one, and Break.W is the handler here that turns it back into a value.
	 */
	public static final class Break
			extends
				RuntimeException {

		/**
		 * Fixed identifier for the Serializable contract inherited from Throwable.
		 */
		private static final long	serialVersionUID	= 1L;

		/**
		 * Payload of the exit, possibly null; set once during construction.
		 */
		private Object	obj;

		/**
		 * Delegates to the one-argument form so that both constructors set the payload through
		 * setObject.
		 */
		private Break(){
			this(null);
		}
		private Break(final Object value){
			setObject(value);
		}

		private void setObject(final Object value) {
			this.obj = value;
		}
		/**
		 * Returned as Object; W.call casts it to its own result type without a check.
		 */
		public Object getObject() {
			return this.obj;
		}

		// Runs code(); a Break thrown inside ends it and its object is returned.
		public static abstract class W<Returns>
				extends
					ClosureBase {

			/**
			 * The block to run. It returns nothing, so its only way to give call a result is to
			 * throw a Break carrying the value.
			 */
			protected abstract void code();

			/**
			 * Passes an empty argument array to ClosureBase. W does not extend ClosureConvience,
			 * so it does not inherit the Break helpers; a Break has to come from a closure invoked
			 * inside code.
			 */
			public W(){
				super();
			}

			/**
			 * Final, so subclasses cannot bypass the catch. Exceptions other than Break are not
			 * caught and go on to the caller.
			 */
			public final Returns call() {
				try {
					code();
				} catch (final Break aBreak) {
					// Example: a Break(42) inside code makes call return 42; a Break() with no
					// value makes it return null. The cast is unchecked, so a payload of the wrong
					// type fails only where the caller uses the result.
					return cast(aBreak.getObject());
				}
				// Reached when code finishes without a Break, so a normal finish and a Break with
				// no value both give null.
				return null;
			}

		}

	}

	/**
	 * Root of every closure type. It fixes the single untyped entry point and inherits the
	 * argument storage and Break helpers; RG narrows the result type, and each concrete class
	 * supplies the typed body.
	 */
	public static abstract class G
			extends
				ClosureConvience {

		/**
		 * The only operation a holder of a plain G can invoke. For the fixed-arity subclasses,
		 * array positions correspond to parameters in order.
		 */
		public abstract Object gCall(Object... arguments);

		/**
		 * Protected, so G is only constructed through its subclasses, which pass their constructor
		 * arguments down to ClosureBase.
		 */
		protected G(final Object... constructorArgs) {
			super(constructorArgs);
		}

	}

}
