/*
 * Spinner adapter that shows the strings in objects as small text.
 */
package com.bravario.wangkai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class TextArrayAdapter(
    private val context: Context,
    resource: Int,
    private val objects: List<String>
) : ArrayAdapter<Any?>(context, resource, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // Reuses convertView when it is given; otherwise it always inflates the platform
        // simple_spinner_item, whatever resource was passed to the constructor.
        if (view == null) view = LayoutInflater.from(context)
            .inflate(android.R.layout.simple_spinner_item, parent, false)

        val textView = view!!.findViewById<View>(android.R.id.text1) as TextView
        // The float setter takes scaled pixels, so 12f means 12sp.
        textView.textSize = 12f;
        textView.text = objects[position]
        return view
    }
}
