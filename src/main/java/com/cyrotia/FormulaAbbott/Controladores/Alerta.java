/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.cyrotia.FormulaAbbott.Controladores;

public class Alerta {
}
