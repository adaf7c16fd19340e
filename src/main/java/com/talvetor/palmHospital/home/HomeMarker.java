/*
 * Declares no fields or methods; only the type itself can be referenced.
 */
package com.talvetor.palmHospital.home;

class HomeMarker
{
}
