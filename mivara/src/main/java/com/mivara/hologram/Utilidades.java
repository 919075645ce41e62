package com.mivara.hologram;

import java.util.Random;

public class Utilidades {

	/*
	 * Metodo para devolver un numero aleatorio entre min y max (ambos incluidos)
	 */
	public static double getNumeroAleatorio(int min, int max) {
		Random r = new Random();
		// Requires max >= min; e.g. 1..3 gives nextInt(3)+1: 1, 2 or 3.
		double numero = (r.nextInt((max - min) + 1) + min);
		return numero;
	}

}
