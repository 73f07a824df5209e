package com.welritia.solitairethreemultiplayer;

/**
 * Stands in for the missing RemainingTicketsCalculationThread, the type of MainActivity's field
 * remainingTurnsThread, which nothing assigns or starts; only the type is needed.
 */
public class RemainingTicketsCalculationThread {
}
