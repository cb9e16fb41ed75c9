/*
 * Declares a family of single-method generic callback types, grouped inside one final holder that
 * cannot be instantiated. Each nested interface has exactly one abstract method named call, so a
 * lambda or method reference can implement any of them. The V-prefixed interfaces return nothing
 * and the R-prefixed ones return their first type parameter. The digit in each name equals the
 * number of typed parameters, from 0 to 20. VU, RU and O instead accept a variable-length Object
 * array, which gives up compile-time type checks in exchange for any argument count. No state is
 * shared and no call order is required.
 */
package org.mo.closure.v0;

/**
 * Being final with only a private constructor, the class serves purely as a namespace, and callers
 * refer to its members as Closure.V2, Closure.R1 and so on.
 */
public final class Closure {

  /**
   * Private, so no code outside this class can create an instance, and because the class is also
   * final no subclass can reach it either.
   */
  private Closure() {}

  ///////////////////////////////////////////////////////////////////
  //// CLOSURE METHOD INTERFACES ////////////////////////////////////
  //////////////////////////////////////////////////////////////////

  public interface VU {
    /**
     * Receives its arguments as one Object array: call() yields an empty array and call(a, b) a
     * two-element array, while a lone Object[] argument is passed through as the array itself
     * rather than wrapped. Implementations must check the length and cast each element themselves,
     * so a wrong count or type shows up only at run time, for example as
     * ArrayIndexOutOfBoundsException or ClassCastException.
     */
    void call(Object... args);
  }

  /**
   * Twenty is the highest typed arity in this set, so a callback needing more parameters can fall
   * back to VU or O, or group its values into one object.
   */
  public interface V20<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19, Param20
  > {
    /**
     * Parameters are positional, with arg1 taking the type bound to Param1 and so on, so a lambda
     * for V20<String, Integer, ...> must declare or infer its first parameter as String and its
     * second as Integer.
     */
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17, Param18 arg18,
      Param19 arg19, Param20 arg20);
  }

  public interface V19<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17, Param18 arg18,
      Param19 arg19);
  }

  public interface V18<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17, Param18 arg18);
  }

  public interface V17<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17);
  }

  public interface V16<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16);
  }

  public interface V15<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15);
  }

  public interface V14<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14);
  }

  public interface V13<
    Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13
  > {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13);
  }

  /**
   * Type arguments must be reference types, so an int parameter is written as Integer and callers
   * passing an int are autoboxed. Passing null to such a slot still compiles, and unboxing it
   * inside the body then throws NullPointerException.
   */
  public interface V12<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12> {
    void call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12);
  }

  public interface V11<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9,
        Param10 arg10, Param11 arg11);
  }

  /**
   * Like every V interface here, call declares no throws clause, so any checked exception raised
   * inside an implementation must be caught or wrapped there.
   */
  public interface V10<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9,
        Param10 arg10);
  }

  public interface V9<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9);
  }

  public interface V8<Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8);
  }

  public interface V7<Param1, Param2, Param3, Param4, Param5, Param6, Param7> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7);
  }

  public interface V6<Param1, Param2, Param3, Param4, Param5, Param6> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6);
  }

  public interface V5<Param1, Param2, Param3, Param4, Param5> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5);
  }

  public interface V4<Param1, Param2, Param3, Param4> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4);
  }

  public interface V3<Param1, Param2, Param3> {
    void call(Param1 arg1, Param2 arg2, Param3 arg3);
  }

  /**
   * A lambda such as (k, v) -> map.put(k, v) fits here, because a method-call expression whose
   * value is discarded is accepted as the body of a void lambda.
   */
  public interface V2<Param1, Param2> {
    void call(Param1 arg1, Param2 arg2);
  }

  public interface V1<Param1> {
    void call(Param1 arg1);
  }

  /**
   * Takes nothing and returns nothing, the same shape as Runnable, though the two types are not
   * assignable to each other without an adapter such as the method reference v0::call.
   */
  public interface V0 {
    void call();
  }

  /**
   * Only the result is generic here, so implementations cast their inputs while callers receive a
   * typed result without casting.
   */
  public interface RU<Returns> {
    /**
     * The same varargs packing as VU applies, so call() passes an empty array. The result may be
     * null unless the implementation rules that out.
     */
    Returns call(Object... args);
  }

  /**
   * Returns comes before the parameter types, so R20 has 21 type parameters in total and the first
   * one names the result, not the first argument.
   */
  public interface R20<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19, Param20
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17, Param18 arg18,
      Param19 arg19,
      Param20 arg20);
  }

  public interface R19<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18, Param19
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17, Param18 arg18,
      Param19 arg19);
  }

  public interface R18<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17, Param18
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17, Param18 arg18);
  }

  public interface R17<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16, Param17
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16, Param17 arg17);
  }

  public interface R16<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15, Param16
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15, Param16 arg16);
  }

  public interface R15<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14, Param15
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14, Param15 arg15);
  }

  public interface R14<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13, Param14
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13, Param14 arg14);
  }

  public interface R13<
    Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10,
    Param11, Param12, Param13
  > {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12, Param13 arg13);
  }

  public interface R12<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11, Param12> {
    Returns call(
      Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9, Param10 arg10,
      Param11 arg11, Param12 arg12);
  }

  public interface R11<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10, Param11> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9,
        Param10 arg10, Param11 arg11);
  }

  public interface R10<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9, Param10> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9,
        Param10 arg10);
  }

  public interface R9<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8, Param9> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8, Param9 arg9);
  }

  public interface R8<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7, Param8> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7, Param8 arg8);
  }

  public interface R7<Returns, Param1, Param2, Param3, Param4, Param5, Param6, Param7> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6, Param7 arg7);
  }

  public interface R6<Returns, Param1, Param2, Param3, Param4, Param5, Param6> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5, Param6 arg6);
  }

  public interface R5<Returns, Param1, Param2, Param3, Param4, Param5> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4, Param5 arg5);
  }

  public interface R4<Returns, Param1, Param2, Param3, Param4> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3, Param4 arg4);
  }

  public interface R3<Returns, Param1, Param2, Param3> {
    Returns call(Param1 arg1, Param2 arg2, Param3 arg3);
  }

  public interface R2<Returns, Param1, Param2> {
    /**
     * A lambda may return a primitive when Returns is its wrapper. For example, R2<Integer,
     * Integer, Integer> accepts (a, b) -> a + b, which unboxes both arguments, adds them and boxes
     * the sum, so call(2, 3) yields Integer 5.
     */
    Returns call(Param1 arg1, Param2 arg2);
  }

  /**
   * Same shape as java.util.function.Function, but with the result type listed first. R1<String,
   * Integer> maps an Integer to a String, whereas the matching Function would be written
   * Function<Integer, String>.
   */
  public interface R1<Returns, Param1> {
    Returns call(Param1 arg1);
  }

  /**
   * A zero-argument producer like Supplier, so a constructor reference such as ArrayList::new fits
   * R0<ArrayList<String>>.
   */
  public interface R0<Returns> {
    Returns call();
  }

  /**
   * Non-generic counterpart of RU<Object>: it needs no type argument, but an O and an RU<Object>
   * are not assignable to each other, though a method reference such as o::call converts one into
   * the other.
   */
  public interface O {
    /**
     * A primitive returned by an implementation is boxed to meet the Object return type, so
     * returning 3 gives the caller an Integer that it must cast back.
     */
    Object call(Object... args);
  }

}
