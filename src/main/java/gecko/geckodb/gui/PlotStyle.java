/*
 * Three plot style constants: SCATTER, BAR and SURFACE, without fields.
 */
package gecko.geckodb.gui;

enum PlotStyle {
   SCATTER,
   BAR,
   SURFACE;
}
