/*
 * Selects which dimension order Cube.listDimensions reports; setDimensionsOrder changes storage
 * order.
 */
package com.ibm.cognos.tm1;

/**
 * The order in which a cube lists its dimensions.
 */
public enum DimensionOrder
{
	Original,
	Storage
}
