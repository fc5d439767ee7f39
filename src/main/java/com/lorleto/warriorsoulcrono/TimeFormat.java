/*
 * Formats durations as minutes:seconds text.
 */
package com.lorleto.warriorsoulcrono;

public class TimeFormat {
	
	/**
	 * Zero-pads both parts to two digits, so 75 seconds gives 01:15.
	 */
	public static String formatSeconds(int segundos) {
		
		int minutos = segundos / 60;
		segundos = segundos % 60;
		String minutosCadena = minutos < 10 ? "0" + String.valueOf(minutos) : String.valueOf(minutos);
		String segundosCadena = segundos < 10 ? "0" + String.valueOf(segundos) : String.valueOf(segundos);
		
		return minutosCadena + ":" + segundosCadena;
	}
	
	/**
	 * Takes a {minutes, seconds} pair and pads only the seconds, so {5, 7} gives 5:07, not 05:07.
	 */
	public static String formatPair(int[] tiempo) {
		int minutos = tiempo[0];
		int segundos = tiempo[1];
		String minutosCadena = String.valueOf(minutos);
		String segundosCadena = segundos < 10 ? "0" + String.valueOf(segundos) : String.valueOf(segundos);
		return minutosCadena + ":" + segundosCadena;
	}

}
