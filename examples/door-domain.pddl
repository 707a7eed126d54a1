; A door whose lock is unknown: check it, unlock it if need be, then open it.
(define (domain door)
  (:requirements :strips :typing)
  (:types door)
  (:predicates (locked ?d - door) (opened ?d - door))
  (:action open
    :parameters (?d - door)
    :precondition (not (locked ?d))
    :effect (opened ?d))
  (:action unlock
    :parameters (?d - door)
    :precondition (locked ?d)
    :effect (not (locked ?d)))
  (:action check-lock
    :parameters (?d - door)
    :observe (locked ?d)))
