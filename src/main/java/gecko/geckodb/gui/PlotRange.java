/*
 * Three plot range constants, LF, HF and BOTH, with no fields.
 */
package gecko.geckodb.gui;

enum PlotRange {
   LF,
   HF,
   BOTH;
}
