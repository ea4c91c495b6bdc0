package com.Jalrofen.DMM.activities.history;

/**
 * Held by the compare screen, which does this work itself.
 */
final class TooltipHelper {
}
