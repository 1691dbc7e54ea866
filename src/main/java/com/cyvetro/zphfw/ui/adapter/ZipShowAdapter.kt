/*
 * Shows FileInfo entries as one TextView row each and forwards taps and long presses to two
 * listeners. setList swaps in a whole new list and redraws every row. Both listeners are lateinit,
 * so each must be set before its gesture happens, or the access throws.
 */
package com.cyvetro.zphfw.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetro.zphfw.R
import com.cyvetro.zphfw.bean.FileInfo

class ZipShowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list: List<FileInfo> = listOf()
    private lateinit var onLayoutListener: OnLayoutListener
    private lateinit var longItemClickListener: LongItemClickListener

    fun setList(list: List<FileInfo>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnLayoutListener(listener: OnLayoutListener) {
        onLayoutListener = listener
    }

    fun setLongItemClickListener(listener: LongItemClickListener) {
        longItemClickListener = listener
    }

    override fun getItemCount() = list.size

    /**
     * The row layout's root must be a TextView, because binding casts itemView to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_zip_show, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        (holder.itemView as TextView).text = data.fileName
        // Both handlers capture the position and item as they were at bind time.
        holder.itemView.setOnClickListener { onLayoutListener.onItemClick(position, data, data.fileName) }
        holder.itemView.setOnLongClickListener {
            longItemClickListener.onItemLongClick(position, data)
            // Returning true consumes the long press, so no tap follows it.
            true
        }
    }

    interface OnLayoutListener {
        fun onItemClick(position: Int, data: FileInfo, fileName: String)
    }

    interface LongItemClickListener {
        fun onItemLongClick(position: Int, data: FileInfo)
    }
}
